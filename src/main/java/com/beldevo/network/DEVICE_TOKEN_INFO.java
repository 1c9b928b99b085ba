/*
 * Builds the 272-byte token registration record without a push client type, otherwise in the same
 * field order as APP_TOKEN_INFO. serialize copies the push version in, passes each int through
 * MyUtil.ntohl before writing it and stores the result back into the field. Each byte array is
 * written at its full declared length, so the output length matches GetStructSize only while the
 * arrays keep their sizes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DEVICE_TOKEN_INFO {
	public int length;
	public byte[] version = new byte[8];
	public int clientOSType;        //device type 0 IOS  1 android
	public byte[] clientAppId = new byte[32];    //随机字符串，不大于32字节
	public int tokenLen;
	public byte[] token = new byte[68];
	public int guidLen;
	public byte[] guid = new byte[68];
	public byte[] OSVersion = new byte[8];   //打包时手机的os版本号
	public byte[] softVersion = new byte[8];  //当前版本号："xx.xx.xx.xx"
	public byte[] language = new byte[16];   //当前手机的语言
	public byte[] Locale = new byte[16];    //手机语言环境
	public byte[] latitude = new byte[16];
	public byte[] longitude = new byte[16];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m_util = new MyUtil();
		length = m_util.ntohl(length);
		dos.writeInt(length);
		System.arraycopy(PushMessageProduct.DVR_PUSH_VERSION, 0, version, 0, PushMessageProduct.DVR_PUSH_VERSION.length);
		dos.write(version, 0, version.length);
		clientOSType = m_util.ntohl(clientOSType);
		dos.writeInt(clientOSType);
		dos.write(clientAppId, 0, clientAppId.length);
		tokenLen = m_util.ntohl(tokenLen);
		dos.writeInt(tokenLen);
		dos.write(token, 0, token.length);
		guidLen = m_util.ntohl(guidLen);
		dos.writeInt(guidLen);
		dos.write(guid, 0, guid.length);
		dos.write(OSVersion, 0, OSVersion.length);
		dos.write(softVersion, 0, softVersion.length);
		dos.write(language, 0, language.length);
		dos.write(Locale, 0, Locale.length);
		dos.write(latitude, 0, latitude.length);
		dos.write(longitude, 0, longitude.length);
		return baos.toByteArray();
	}

	public static int GetStructSize() {
		// This is the 276 of APP_TOKEN_INFO minus the 4-byte pushClientType:
		// 4+8+4+32+4+68+4+68+8+8+16*4 = 272.
		return 272;
	}
}
