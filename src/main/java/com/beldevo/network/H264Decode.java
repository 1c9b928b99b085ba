/*
 * Wraps the native "H264Decode" library, which is loaded once when the class is first used. Each
 * instance holds one native decoder handle, created by initDecode and released by cleanup, and a
 * handle of 0 means no decoder. Most instance methods forward the handle to a static native.
 * initGraphics, getMaxTextureWidth, getTextureWidth and getStepHandle call natives that take no
 * handle. GL2JNIView creates the decoder on the GL thread and guards it with its own lock.
 */
package com.beldevo.network;

public class H264Decode {
	private long H264DecodeHandle = 0;
	private Object mutex = new Object();
	
	static {
		System.loadLibrary("H264Decode");
	}  
	
	private static native long Initialize(int iDecodeFormat);
	private static native void Destroy(long lHandle);
	
	private static native int DecodeOneFrame(long lHandle, byte[] pInputBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, String fileName);
	
	private static native int YUV2RGB(long lHandle, int iVideoWidth, int iVideoHeight, byte[] pInVBuffer, String fileName);
	private static native int GetDecodeResult(long lHandle);
	
	private static native int DecodeOneRGBFrame(long lHandle, byte[] pInBuffer, int iBufferLength, int iVideoWidth, int iVideoHeight, byte[]  pOutBuffer);
	private static native int DecodeOneARGBFrame(long lHandle, byte[] pInBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, byte[] pOutBuffer);
	
	private static native int RGB2Save(long lHandle, int iViewWidth, int iViewHeight, byte[] pInBuffer, String fileName);
	private static native int H2Save(long lHandle, int iViewWidth, int iViewHeight, byte[] pInBuffer, int iBufferLength, String fileName);
	
	private static native long GetStepHandle();
	private static native int Test(long lHandle, byte[] pInBuffer);
	private static native int InitGraphics();
	private static native int GetMaxTextureWidth();
	private static native int GetTextureWidth();
	
	public int initDecode(int iDecodeFormat)
	{
		int iReturn = 1;
		
		// Calls to Initialize from every instance are serialised on one shared global lock.
		synchronized(GlobalUnit.m_initDecodeMutex)
		{
			// Any handle already held is overwritten without being destroyed, so callers run
			// cleanup first, as GL2JNIView does.
			H264DecodeHandle = Initialize(iDecodeFormat);
		}

		// The method returns 1 when a decoder was created and 0 when the native returned a null
		// handle.
		if(H264DecodeHandle == 0)
		{
			iReturn = 0;
			System.out.println("初始化解码器失败");
		}
		
		return iReturn;
	}
	
	public void cleanup()
	{
		if(H264DecodeHandle != 0)
		{
			// Resetting the handle to 0 makes repeated calls harmless and stops Destroy from
			// running twice on the same handle.
			Destroy(H264DecodeHandle);
			H264DecodeHandle = 0;
		}
	}
	
	public int decodeOneFrame(byte[] pInputBuffer, int iInputLength, int iVideoWidth, int iVideoHeight, String fileName)
	{
		// The handle is passed as is, even when it is 0. The meaning of the result is set by the
		// native side; GL2JNIView treats a value of zero or more as a successful capture.
		int iReturn = DecodeOneFrame(H264DecodeHandle, pInputBuffer, iInputLength, iVideoWidth, iVideoHeight, fileName);

		return iReturn;
	}
	
	public int yuv2rgb(int iVideoWidth, int iVideoHeight, byte[] pInVBuffer, String fileName)
	{
		return YUV2RGB(H264DecodeHandle, iVideoWidth, iVideoHeight, pInVBuffer, fileName);
	}
	
	public int getDecodeResult()
	{
		return GetDecodeResult(H264DecodeHandle);
	}
	
	public int decodeOneRGBFrame(byte[] pInBuffer, int iBufferLength, int iVideoWidth, int iVideoHeight, byte[] pOutVBuffer)
	{
		int iReturn = DecodeOneRGBFrame(H264DecodeHandle, pInBuffer, iBufferLength, iVideoWidth, iVideoHeight, pOutVBuffer);
		
		return iReturn;
	}
	
	public int RGB2Save(int iViewWidth, int iViewHeight, byte[] pInBuffer, String fileName)
	{
		return RGB2Save(H264DecodeHandle, iViewWidth, iViewHeight, pInBuffer, fileName);
	}
	
	public int H2Save(int iViewWidth, int iViewHeight, byte[] pInBuffer, int iBufferLength, String fileName)
	{
		return H2Save(H264DecodeHandle, iViewWidth, iViewHeight, pInBuffer, iBufferLength, fileName);
	}
	
	public long getStepHandle()
	{
		return GetStepHandle();
	}
	
	public int test(byte[] pInBuffer)
	{
		return Test(H264DecodeHandle, pInBuffer);
	}
	
	public int initGraphics()
	{
		return InitGraphics();
	}
	
	public int getMaxTextureWidth()
	{
		return GetMaxTextureWidth();
	}
	
	public int getTextureWidth()
	{
		return GetTextureWidth();
	}
	
	public long GetDecodeHandle()
	{
		return H264DecodeHandle;
	}
}
