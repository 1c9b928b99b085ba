package com.beldevo.network;

/**
 * Constants of the DVR4 protocol.
 */
class ServerDVR4Header {
	/**
	 * Protocol version the client puts in every DVR4_TVT_MSG_PACK (msgProtocolVer, 4 bytes on
	 * the wire). The code gives no value of its own; 4 is the protocol generation this class is
	 * named after.
	 */
	public static final long TVT_PROTOCOL_VER = 4;
}
