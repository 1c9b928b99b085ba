/*
 * Packs the nine search fields into a 36-byte record search or playback request, in the order they
 * are declared. DVR3NET_DATA_INFO gives the same 36 as the size of the request echoed in the
 * reply.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record search / remote playback request: nine 4-byte ints, 36 bytes. Times are seconds since
 * 1970, videoCH and audioCH channel bit masks.
 */
class DVR3NET_DATA_SEARCH {
	int searchType;
	int streamID;
	int videoCH;
	int audioCH;
	int startTime;
	int endTime;
	int dataType;
	int RecordTypeMASK;
	int dataOwnerby;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		// Each field is overwritten by its ntohl value before it is written, so serialize changes
		// the object. A second call would swap the fields back and write different bytes.
		searchType = m_util.ntohl(searchType);
		dos.writeInt(searchType);
		streamID = m_util.ntohl(streamID);
		dos.writeInt(streamID);
		videoCH = m_util.ntohl(videoCH);
		dos.writeInt(videoCH);
		audioCH = m_util.ntohl(audioCH);
		dos.writeInt(audioCH);
		startTime = m_util.ntohl(startTime);
		dos.writeInt(startTime);
		endTime = m_util.ntohl(endTime);
		dos.writeInt(endTime);
		dataType = m_util.ntohl(dataType);
		dos.writeInt(dataType);
		RecordTypeMASK = m_util.ntohl(RecordTypeMASK);
		dos.writeInt(RecordTypeMASK);
		dataOwnerby = m_util.ntohl(dataOwnerby);
		dos.writeInt(dataOwnerby);

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
