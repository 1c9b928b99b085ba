/*
 * Obscures a string by XOR-ing each byte of its default-charset encoding with a repeating
 * five-byte key. Because XOR undoes itself, Makecode and Cutcode apply the same transform and each
 * reverses the other.
 */
package com.beldevo.clientupdate;

public class StringEncrypt {
	//加密数组
	public static byte[] DefaultKey = { 1, 2, 3, 4, 5 };
	
	
	private static byte MakecodeChar(byte _char,byte code)
	{
		return (byte)(_char ^ code);
	}
	
	private static byte CutcodeChar(byte _char,byte code)
	{
		return (byte)(_char ^ code);
	}
	
	//加密字符串
	public static String Makecode(String code,byte[] pkey)
	{
		byte[] bytes = code.getBytes();
		int len = bytes.length;
		for(int i=0;i<len;i++)
		{
			// pkey needs at least five bytes, and only its first five are used: byte i takes
			// pkey[i % 5].
			bytes[i] = MakecodeChar(bytes[i], pkey[i % 5]);
		}
		return new String(bytes);
	}
	
	//解密字符串
	public static String Cutcode(String code,byte[] pkey)
	{
		byte[] bytes = code.getBytes();
		int len = bytes.length;
		for(int i=0;i<len;i++)
		{
			bytes[i] = CutcodeChar(bytes[i], pkey[i % 5]);
		}
		return new String(bytes);
	}
}
