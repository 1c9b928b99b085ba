/*
 * Decodes a device's encoding capability record from raw bytes into nine int fields. deserialize
 * skips a given number of leading bytes, then reads the fields in declaration order, each from
 * four bytes through MyUtil.bytes2int. GetStructSize gives the record length so callers can step
 * through packed arrays of records.
 */
package com.beldevo.configure;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/*IPC_SUPPORT_ENCODE*/
class NCFG_IPC_SUPPORT_ENCODE
{
	public int dwResolution;
	public int maxChnnRate;
	public int maxChnnRateOnVGA;
	public int maxTotalRateOnVGA;
	public int maxTotalBitRate;
	public int defaResolution;
	public int defaChnnRate;
	public int defaBitRate;
	public int bLimitByBitRate;					// 1 为限制码流，0 为非码流
	
	
	/**
	 * Nine 4-byte fields, so 36 bytes; the read order in deserialize must match the field order
	 * for this to hold.
	 */
	public static int GetStructSize()
	{
		return 9*4;
	}
	
	
	/**
	 * iReadBefore is the byte offset of the record in serialized; for the third record in a packed
	 * array, pass 2 * 36 = 72.
	 */
	public static NCFG_IPC_SUPPORT_ENCODE deserialize(byte [] serialized,int iReadBefore)throws IOException
    {
		ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        NCFG_IPC_SUPPORT_ENCODE iReturn=null;
        bais = new ByteArrayInputStream(serialized);
        dis = new DataInputStream(bais);
        iReturn = new NCFG_IPC_SUPPORT_ENCODE();
        MyUtil myUtil = new MyUtil();
        byte[] testbyte = new byte[4];
        
        // Reads and discards the first iReadBefore bytes so that decoding starts at the record's
        // offset.
        dis.read(serialized,0,iReadBefore);
        
		// testbyte is reused for every field, so each read overwrites the previous four bytes
		// before they are converted.
		dis.read(testbyte,0,4);
        iReturn.dwResolution= myUtil.bytes2int(testbyte);
        
        dis.read(testbyte,0,4);
        iReturn.maxChnnRate= myUtil.bytes2int(testbyte);
        
        dis.read(testbyte,0,4);
        iReturn.maxChnnRateOnVGA= myUtil.bytes2int(testbyte);
        
        dis.read(testbyte,0,4);
        iReturn.maxTotalRateOnVGA= myUtil.bytes2int(testbyte);
        
        dis.read(testbyte,0,4);
        iReturn.maxTotalBitRate= myUtil.bytes2int(testbyte);
        
        dis.read(testbyte,0,4);
        iReturn.defaResolution= myUtil.bytes2int(testbyte);
        
        dis.read(testbyte,0,4);
        iReturn.defaChnnRate= myUtil.bytes2int(testbyte);
        
        dis.read(testbyte,0,4);
        iReturn.defaBitRate= myUtil.bytes2int(testbyte);
        
        dis.read(testbyte,0,4);
        iReturn.bLimitByBitRate= myUtil.bytes2int(testbyte);
        
        dis.close();
        dis = null;
        bais.close();
        bais = null;
        
        return iReturn;
    }
}
