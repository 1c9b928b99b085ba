package com.beldevo.configure.NVMS;

/**
 * One stream's encode settings. rate holds the QoI attribute. res and streamType start as "" so
 * they are never null.
 */
class CONFIG_NODE_ENCODE_ITEM
{
	public String res = "";
	public int fps;
	public int rate;
	public boolean audio;
	public String streamType = "";
}
