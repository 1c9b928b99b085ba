/*
 * Decodes one disk's SMART report from bytes after skipping iReadBefore bytes. It reads two ints
 * and three 48-byte text fields. It then reads twenty 12-byte items, each parsed by
 * DVR4_TVT_SMART_INFO_ITEM.deserialize.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class DVR4_TVT_DISK_SMART_INFO
{
	public byte szModelNumber[] = new byte[48];
	public byte szSerialNumber[] = new byte[48];
	public byte szFirmwareRev[] = new byte[48];
	public int  diskHealth;/*硬盘健康度*/
	public DVR4_TVT_SMART_INFO_ITEM smartInfo[] = new DVR4_TVT_SMART_INFO_ITEM[20];
	public int     interfaceIndex;/*硬件接口索引*/

	public static DVR4_TVT_DISK_SMART_INFO deserialize ( byte[] data, int iReadBefore ) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		DVR4_TVT_DISK_SMART_INFO iReturn = new DVR4_TVT_DISK_SMART_INFO();
		MyUtil m_util = new MyUtil();
		// Twelve-byte scratch buffer, sized for one item and reused for the two leading ints.
		byte[] testbyte = new byte[3*Integer.SIZE/8];
		// Copies the prefix onto itself, so the only effect is to advance the stream.
		dis.read(data, 0, iReadBefore);


		// interfaceIndex is read first even though it is declared last. The wire order is
		// interfaceIndex, then diskHealth.
		dis.read(testbyte, 0, Integer.SIZE/8);
		iReturn.interfaceIndex = m_util.bytes2int(testbyte);
		dis.read(testbyte, 0, Integer.SIZE/8);
		iReturn.diskHealth = m_util.bytes2int(testbyte);
		dis.read(iReturn.szModelNumber, 0, iReturn.szModelNumber.length);
		dis.read(iReturn.szSerialNumber, 0, iReturn.szSerialNumber.length);
		dis.read(iReturn.szFirmwareRev, 0, iReturn.szFirmwareRev.length);
		for(int i=0; i<20; ++i)
		{
			dis.read(testbyte, 0, 3*Integer.SIZE/8);
			iReturn.smartInfo[i] = DVR4_TVT_SMART_INFO_ITEM.deserialize(testbyte, 0);
		}
		bais.close();
		dis.close();
		return iReturn;
	}
	public static int GetStructSize(){
		// 4 + 4 + 3×48 + 20×12 = 392, which is exactly what deserialize consumes.
		return 392;
	}
};
