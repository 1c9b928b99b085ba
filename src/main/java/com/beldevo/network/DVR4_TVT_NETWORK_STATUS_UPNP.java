package com.beldevo.network;

import java.io.IOException;

/**
 * UPnP part of DVR4_TVT_NETWORK_STATUS. The client reads none of its fields, so it takes no bytes
 * of the layout here.
 */
class DVR4_TVT_NETWORK_STATUS_UPNP {

	public byte[] serialize() throws IOException {
		return new byte[GetStructSize()];
	}

	public static DVR4_TVT_NETWORK_STATUS_UPNP deserialize(byte[] data, int iReadBefore) throws IOException {
		return new DVR4_TVT_NETWORK_STATUS_UPNP();
	}

	public static int GetStructSize() {
		return 0;
	}
}
