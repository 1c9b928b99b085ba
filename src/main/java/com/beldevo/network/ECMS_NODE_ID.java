package com.beldevo.network;

import java.io.IOException;

/**
 * The node id as NVMS bodies carry it (iNode_ID, iNodeID, nodeID of the stream, search and record
 * structs): the GUID alone, 16 bytes.
 */
class ECMS_NODE_ID
{
	public GUID nodeID_GUID = new GUID();

	public static int GetStructSize()
	{
		return GUID.GetStructSize();
	}

	public static ECMS_NODE_ID deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ECMS_NODE_ID iNodeID = new ECMS_NODE_ID();
		iNodeID.nodeID_GUID = GUID.deserialize(data, iReadBefore);
		return iNodeID;
	}

	public byte[] serialize() throws IOException
	{
		return nodeID_GUID.serialize();
	}
}
