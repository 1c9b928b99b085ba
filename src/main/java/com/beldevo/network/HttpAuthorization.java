/*
 * Computes one HTTP Digest answer per SetDigestAuth call from the challenge values and the
 * credentials, with a fresh random client nonce each time. It keeps the response, client nonce and
 * nonce count so the caller can read them back through the getters, which reflect only the latest
 * call.
 */
package com.beldevo.network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * HTTP Digest answer (RFC 2617, qop "auth") to a device's 401:
 * response = MD5(MD5(user:realm:password):nonce:nc:cnonce:qop:MD5(GET:uri)), in lower-case hex.
 * The nonce count goes up by one with every answer.
 */
public class HttpAuthorization {
	private byte[] m_Response = null;
	private byte[] m_Cnonce = null;
	private int m_iNonceCount = 0;

	public void SetDigestAuth(String strUri, String strUser, String strPwd, String strNonce,
			String strRealm, String strQop, String strAlgorithm) {
		// Cleared first, so if hashing fails the getters return null rather than the previous
		// answer.
		m_Response = null;
		m_Cnonce = null;
		byte[] random = new byte[8];
		new SecureRandom().nextBytes(random);
		String strCnonce = ToHex(random);
		m_iNonceCount++;
		// The count rises before it is used, so the first answer sends 00000001.
		String strNc = String.format("%08d", m_iNonceCount);
		try {
			String ha1 = MD5Hex(strUser + ":" + strRealm + ":" + strPwd);
			String ha2 = MD5Hex("GET:" + strUri);
			String strResponse = MD5Hex(ha1 + ":" + strNonce + ":" + strNc + ":" + strCnonce + ":" + strQop + ":" + ha2);
			m_Response = strResponse.getBytes("UTF-8");
			m_Cnonce = strCnonce.getBytes("UTF-8");
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
	}

	public byte[] GetResponse() {
		return m_Response;
	}

	public byte[] GetCnonce() {
		return m_Cnonce;
	}

	public int GetNonce() {
		return m_iNonceCount;
	}

	private static String MD5Hex(String strText) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return ToHex(MessageDigest.getInstance("MD5").digest(strText.getBytes("UTF-8")));
	}

	/**
	 * Two lower-case hex digits per byte, so 8 random bytes make a 16-character client nonce.
	 */
	private static String ToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
