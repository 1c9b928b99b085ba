/*
 * Converts between integers and byte arrays, mostly in little-endian order (lowest byte first),
 * and copies byte ranges between buffers. Instance methods read whole arrays from index 0, while
 * the static le_ methods work at an offset into a larger buffer; conversions read fixed byte
 * counts, so a shorter array throws ArrayIndexOutOfBoundsException.
 */
package com.beldevo.server;

import java.util.Random;


public class ServerTool {
	
	/**
	 * Little-endian: {0x01, 0x02, 0x03, 0x04} gives 0x04030201; the 0xff mask stops a negative
	 * byte from sign-extending.
	 */
	public int bytes2int(byte[] b) {
		int mask=0xff;
		int temp=0;
		int res=0;
		for(int i=0;i<4;i++){
			res<<=8;
			temp=b[3-i]&mask;
			res|=temp;    
		}		
		return res;
	}
	
	public short bytes2short(byte[] b) {
		short mask=0xff;
		short temp=0;
		short res=0;
		for(int i=0;i<2;i++){
			res<<=8;
			temp=(short) (b[1-i]&mask);
			res|=temp;
		}
		return res;
	}
	
	
	/**
	 * Big-endian, the opposite order to bytes2int: 0x01020304 gives {0x01, 0x02, 0x03, 0x04}.
	 */
	public byte[] int2bytes(int num) {
		byte[] b=new byte[4];
		for(int i=0;i<4;i++){
			b[i]=(byte)(num>>>(24-i*8));
		}
		return b;
	}
	
	
	
	
	public byte[] ChangeByteOrder(byte[] a) {
		int iLen = a.length;
		byte[] b = new byte[iLen];
		for(int i = 0; i < iLen; i++)
		{
			b[iLen -i - 1] = a[i];
		}
		return b;
	}
	
	public int ChangeIndex(int num) {
		int a, b, c, d;
		a = num & 0xFF;
		b = (num & 0xFF00) >> 8;
		c = (num & 0xFF0000) >> 16;
		d = (num & 0xFF000000) >> 24;
		byte[] pBytes = new byte[4];
		pBytes[0] = (byte)a;
		pBytes[1] = (byte)b;
		pBytes[2] = (byte)c;
		pBytes[3] = (byte)d;
		return bytes2int(pBytes);
	}
	
	public int random() {	
		Random r = new Random();
		return r.nextInt();
	}
	
	/**
	 * Reverses the four bytes, 0x12345678 becoming 0x78563412; the unsigned shift keeps the top
	 * byte from sign-extending.
	 */
	public int ntohl(int in) {
		return (in & 0xFF) << 24 | (in & 0x0000FF00) << 8 | 
			    (in & 0x00FF0000) >> 8|(in & 0xFF000000) >>> 24;
	}
	
	/**
	 * Builds big-endian bytes, then reverses them, so 0x0102030405060708 gives {0x08, 0x07, ...,
	 * 0x01}.
	 */
	public byte[] long2bytes(long num) {
		byte[] b=new byte[8];
		for(int i=0;i<8;i++){
			b[i]=(byte)(num>>>(56-i*8));
		}
		
		byte[] bReturn = new byte[8];
		bReturn[0] = b[7];
		bReturn[1] = b[6];
		bReturn[2] = b[5];
		bReturn[3] = b[4];
		bReturn[4] = b[3];
		bReturn[5] = b[2];
		bReturn[6] = b[1];
		bReturn[7] = b[0];
		return bReturn;
	}
	
	public byte[] ChangeByteOrder(byte[] b, int iLen) {
		byte[] bTest = new byte[iLen];
		for(int i = 0; i < iLen; i++)
		{
			bTest[i] = b[iLen -i - 1];
		}
		return bTest;
	}
	
	/**
	 * Little-endian over eight bytes; adding 256 makes a negative byte unsigned before the shift.
	 */
	public long byte2long(byte[] b) {
		long jj=0;long kk;int h=0;
		for(int i=0;i<8;i++){
			kk=b[i];
			if(kk<0)
				kk=256+kk;
			kk<<=h;
			jj+=kk;
			h+=8;
		}
		return jj;
	}
	
	/**
	 * Reads at most four bytes little-endian from start; the 0x80 and 0x7F masks together copy a
	 * whole byte, and buf[start] is read even when len is zero.
	 */
	public long byte2longB(byte[] buf,int start,int len) {
		long ret = 0;
		 
		if(len > 4) {
			len = 4;
		}
		  
		ret |= buf[start] & 0x80;
		ret |= buf[start] & 0x7F;

		for(int i = 1; i <len; i++) {
			ret |= ((buf[start+i] & 0x80) << i*8);
			ret |= ((buf[start+i] & 0x7F) << i*8);
	  	}

		return ret;
	}
		
	/**
	 * Each of the first 64 entries is one bit: an entry equal to 1 sets bit i, any other value
	 * leaves it clear.
	 */
	public long byteFuckLong(byte[] b) {
		long lReturn = 0;
		long lmask = 1;
		for (int i = 0; i < 64; i++) {
			if (b[i] == 1) {
				lReturn = lReturn + (lmask << i);
			}
		}
		return lReturn;
	}
	
	/**
	 * Six bytes as two-digit uppercase hex joined by dashes, e.g. {0x00, 0x1A, ...} gives
	 * "00-1A-...".
	 */
	public String     bytes2MACString(byte[] b) {
		String ret = "";
		for(int i = 0; i < 6; i++){
			String hex = Integer.toHexString(b[i] & 0xFF);
			if(hex.length() == 1) {
				hex = '0' + hex;
			}
			if(ret == ""){
				ret += hex.toUpperCase();
			} else {
				ret = ret + "-" + hex.toUpperCase();
			}
		}
		return ret;
	}
	
	public static void le_short2byteArray(short n, byte[] b, int offset)
	{
		b[offset] = (byte) (n);
		b[offset + 1] = (byte) (n >> 8);
	}
	
	public static void le_unsignedshort2byteArray(int n, byte[] b, int offset)
	{
		b[offset] = (byte) (n);
		b[offset + 1] = (byte) (n >> 8);
	}
	
	/**
	 * Unsigned, unlike le_byteArray2short: bytes {0xFF, 0xFF} give 65535 here but -1 there.
	 */
	public static int le_byteArray2unsignedshort(byte[] b, int offset)
	{
		int mask=0x00FF;
		int res=0;int temp=0;
		for(int i=0;i<2;i++){
			res<<=8;
			temp=b[offset + 1 - i] & mask;
			res |= temp;
		}
		return res;
	}
	
	public static void le_int2byteArray(int n, byte[] b, int offset)
	{
		for (int i = 0; i < 4; i++) {
			b[offset + i] = (byte) (n >> (i * 8));
		}
	}
	
	public static void le_long2byteArray(long n, byte[] b, int offset)
	{
		for (int i = 0; i < 8; i++) {
			b[offset + i] = (byte) (n >> (i * 8));
		}
	}
	
	public static int le_byteArray2int(byte[] b, int offset)
	{
		int mask=0xff;
		int res=0;int temp=0;
		for(int i=0;i<4;i++){
			res<<=8;
			temp=b[offset + 3-i]&mask;
			res|=temp;
		}
		return res;
	}
	
	public static long le_byteArray2long(byte[] b, int offset)
	{
		long n = 0;
		for (int i = 0; i < 8; i++) {
			n |= (b[offset + i] & 0xffL) << (i *  8);
		}
		return n;
	}
	
	public static short le_byteArray2short(byte[] b, int offset)
	{
		return (short) ((b[offset + 1] & 0xFF) << 8 | (b[offset] & 0xFF)); 
	}
	
	public static void le_byteArray2Array(byte[] chars,byte[] b, int offset)
	{
		for(int i = 0; ((i < (chars.length - offset)) && b.length > i); i++)
			b[i] = chars[i + offset];
	}
	
	public static void le_byteArray2byteArray(byte[] chars,byte[] b, int offset)
	{
		for (int i = 0; (i < chars.length) && (i + offset < b.length); i++)
			b[i + offset] = chars[i];
	}
	
	/**
	 * Like le_byteArray2Array, copying from chars at offset into b from index 0, but it also stops
	 * before the first zero byte, which is not copied; the rest of b keeps its contents.
	 */
	public static void le_byteArray2Array_ex(byte[] chars,byte[] b, int offset)
	{
		for(int i = 0; ((i < (chars.length - offset)) && b.length > i && chars[i + offset] != 0); i++)
			b[i] = chars[i + offset];
	}
}
