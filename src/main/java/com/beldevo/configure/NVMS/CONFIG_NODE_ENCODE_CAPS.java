/*
 * One capability entry: a resolution string paired with its fps value.
 */
package com.beldevo.configure.NVMS;

class CONFIG_NODE_ENCODE_CAPS
{
	public String res = "";
	public int fps;
}
