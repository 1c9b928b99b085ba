package com.beldevo.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The wire byte order every device protocol rests on: little-endian. */
public class ServerToolTest {
	@Test
	public void intsAndLongsRoundTripLittleEndian() {
		ServerTool tool = new ServerTool();
		byte[] b = new byte[8];
		ServerTool.le_int2byteArray(0x11223344, b, 2);
		assertArrayEquals(new byte[] {0, 0, 0x44, 0x33, 0x22, 0x11, 0, 0}, b);
		assertEquals(0x11223344, ServerTool.le_byteArray2int(b, 2));
		assertEquals(0x04030201, tool.bytes2int(new byte[] {1, 2, 3, 4}));
		// ntohl + big-endian writeInt puts an int on the wire little-endian
		assertArrayEquals(new byte[] {0x44, 0x33, 0x22, 0x11}, tool.int2bytes(tool.ntohl(0x11223344)));
		long value = 0x8877665544332211L;
		assertEquals(value, tool.byte2long(tool.long2bytes(value)));
	}
}
