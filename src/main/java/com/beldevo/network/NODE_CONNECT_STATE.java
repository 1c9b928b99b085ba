package com.beldevo.network;

import java.io.IOException;

/**
 * The node connection state the device pushes (0xA02). The client reads nothing from it, so no
 * member is kept.
 */
class NODE_CONNECT_STATE
{
	public static NODE_CONNECT_STATE deserialize(byte[] data, int iReadBefore) throws IOException
	{
		return new NODE_CONNECT_STATE();
	}
}
