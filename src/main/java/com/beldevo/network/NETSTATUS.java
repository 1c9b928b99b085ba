/*
 * Decodes an 8-byte block of two ints from a byte array into a NETSTATUS, starting after a given
 * number of leading bytes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class NETSTATUS {
	int status;
	int chnn;

	public static int GetStructSize() {
		return 8;
	}

	public static NETSTATUS deserialize(byte[] data, int iReadBefore)
			throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		MyUtil m_util = new MyUtil();
		NETSTATUS daHead = new NETSTATUS();

		// skip the bytes before the struct
		dis.read(data, 0, iReadBefore);

		byte[] testbyte = new byte[4];

		// The channel word comes first on the wire and the status word second, which is the
		// reverse of the field order.
		dis.read(testbyte, 0, 4);
		daHead.chnn = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, 4);
		daHead.status = m_util.bytes2int(testbyte);
		
		bais.close();
		dis.close();

		return daHead;
	}
}
