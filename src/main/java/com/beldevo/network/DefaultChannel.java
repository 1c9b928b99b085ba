package com.beldevo.network;

/**
 * A channel that live view opens by default: device address and 1-based channel.
 */
class DefaultChannel
{
	public String m_strServerAddress = null;
	public int m_iChannel = 0;
}
