/*
 * Builds the byte form of a download request and has no deserialize counterpart. serialize writes
 * two flag bytes, the channel count, the index and the type. It then writes one time block chosen
 * by the type, followed by 64 stream types.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class  DVR4_TVT_DOWNLOAD_RECORD {
	public short				channelNum; 			/*下载通道个数*/ 	/* 2 */
	public byte				bSynchro;				/* 1=同步下载，0=异步下载*/ /* 1 */
	public byte				bWriteLog; 			/* 1 */
	public int				indexNo;				/* 下载索引*/ /* 4 */
	public int				downloadType; 			/*下载类型*/			
	public DVR4_TVT_LOCAL_TIME		playTime = new DVR4_TVT_LOCAL_TIME();				   /* 本地时间*/
	public DVR4_BACKUPTIME		backupTime = new DVR4_BACKUPTIME();
	public int				streamType[] = new int[64];		/*流码率*/ /* 4*64 */

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		
		// The two flag bytes go first, ahead of channelNum, unlike the field declaration order.
		dos.write(bSynchro);
		dos.write(bWriteLog);
		byte[] testbyte = m_util.short2bytes(channelNum);
		dos.write(testbyte);
		indexNo = m_util.ntohl(indexNo);
		dos.writeInt(indexNo);
		// The branch below tests downloadType after ntohl has overwritten it, not the value the
		// caller set.
		downloadType = m_util.ntohl(downloadType);
		dos.writeInt(downloadType);
		if (downloadType == 0) {
			dos.write(playTime.serialize());
			// pad to the size of the backup time block
			byte[] b = new byte[16];
			dos.write(b);
		}
		else {
			dos.write(backupTime.serialize());
		}

		for (int i = 0; i < 64; i++) {
			// Each entry is overwritten with its converted value, so the call changes the array.
			streamType[i] = m_util.ntohl(streamType[i]);
			dos.writeInt(streamType[i]);
		}
		return baos.toByteArray();
	}
	
	public static int GetStructSize() {
		// The sizes in the field comments (2+1+1+4+4) plus 64×4 stream types account for 268 of
		// the 300 bytes, leaving 32 for the time block.
		return 300;
	}
}
