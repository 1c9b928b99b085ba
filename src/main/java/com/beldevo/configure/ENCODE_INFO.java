package com.beldevo.configure;

class ENCODE_INFO
{
	public static int GetSize()
	{
		return 12;
	}
	
	public int resolution; //typedef enum  MUST be four byte ，详情见RESOLUTION_TYPE  
	public byte encodeType; //详情见 ENCODE_TYPE
	public int lBitStream;
	public int hBitStream;
	public byte quality;//图像质量 填写0-5  数值越大，质量越高  
	public byte rate;//图像帧数（帧率）
}
