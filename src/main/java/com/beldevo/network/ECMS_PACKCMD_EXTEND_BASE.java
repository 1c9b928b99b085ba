/*
 * Holds the 49-byte routing head of a command extension and converts it to and from bytes in field
 * order. deserialize skips iReadBefore bytes of the given array, then reads the direction byte and
 * three 16-byte GUIDs at offsets 1, 17 and 33. serialize writes the same four fields in the same
 * order, so its output can be passed straight back to deserialize with iReadBefore 0.
 */
package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The routing part of a command extension (ECMS_PACKCMD_EXTEND_TASK.cmdextend), packed, 49 bytes:
 * byDirect (1, a ROUTE_DIRECT_DEF), guidLink (16), sourceID (16), destID (16).
 */
class ECMS_PACKCMD_EXTEND_BASE
{
	public byte byDirect;
	public GUID guidLink = new GUID();
	public GUID sourceID = new GUID();
	public GUID destID = new GUID();

	public static int GetStructSize()
	{
		return 49;	// 1 + 3 × 16
	}

	public static ECMS_PACKCMD_EXTEND_BASE deserialize(byte[] data, int iReadBefore) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		ECMS_PACKCMD_EXTEND_BASE iExtend = new ECMS_PACKCMD_EXTEND_BASE();

		// Moves the stream past the first iReadBefore bytes; they are read back onto the same
		// positions of data, so the array is left as it was.
		dis.read(data, 0, iReadBefore);
		byte[] testbyte = new byte[GUID.GetStructSize()];
		iExtend.byDirect = dis.readByte();
		dis.read(testbyte, 0, GUID.GetStructSize());
		iExtend.guidLink = GUID.deserialize(testbyte, 0);
		dis.read(testbyte, 0, GUID.GetStructSize());
		iExtend.sourceID = GUID.deserialize(testbyte, 0);
		dis.read(testbyte, 0, GUID.GetStructSize());
		iExtend.destID = GUID.deserialize(testbyte, 0);

		bais.close();
		dis.close();
		return iExtend;
	}

	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		dos.writeByte(byDirect);
		dos.write(guidLink.serialize(), 0, GUID.GetStructSize());
		dos.write(sourceID.serialize(), 0, GUID.GetStructSize());
		dos.write(destID.serialize(), 0, GUID.GetStructSize());

		baos.close();
		dos.close();
		return baos.toByteArray();
	}
}
