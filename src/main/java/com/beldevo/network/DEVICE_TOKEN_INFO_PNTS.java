package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The token registration body sent to the push server (PUSH_MSG_TYPE.APP_PUSH_DEVICE_TOKEN_INFO),
 * 280 bytes: appTokenInfo (APP_TOKEN_INFO, 276), providerInfoNum (4, the PROVIDER_INFO records
 * that follow it).
 */
class DEVICE_TOKEN_INFO_PNTS {
	public APP_TOKEN_INFO appTokenInfo = new APP_TOKEN_INFO();
	public int providerInfoNum;

	public static int GetStructSize() {
		return 280;
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();

		dos.write(appTokenInfo.serialize(), 0, APP_TOKEN_INFO.GetStructSize());
		dos.writeInt(m_util.ntohl(providerInfoNum));

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
