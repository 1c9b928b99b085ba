package com.beldevo.network;

/**
 * Head of a search reply (CmdType 327681), in front of the DVR3NET_SECTION_INFO records: the
 * search request (DVR3NET_DATA_SEARCH, 36 bytes) sent back.
 */
class DVR3NET_DATA_INFO {
	public static int GetStructSize() {
		return 36;
	}
}
