/*
 * Decodes and displays a video stream on an OpenGL ES 2.0 surface by passing frames to a native
 * H264Decode on the render thread, and paces playback by sleeping between frames. playVideoData
 * keeps only the newest frame under mutex and requests a render. onDrawFrame then rebuilds the
 * decoder when the frame size changes, decodes the frame, reports any pending capture, and sleeps
 * according to the timestamp gap. onSurfaceCreated creates the decoder, so nothing is decoded
 * before the surface exists. The feed, capture and cleanup methods and the renderer share their
 * fields through the same lock.
 */
package com.beldevo.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
class GL2JNIView extends GLSurfaceView{	
	/**
	 * False from the moment playVideoData queues a frame until onDrawFrame has processed it. It is
	 * true at construction and after clearup, and GetRendererState reads it without the lock.
	 */
	private boolean drawDown = true;
	
	private int m_iVideoEncodeType = 0;
	/**
	 * Dimensions the decoder was last set up for; a frame of a different size makes onDrawFrame
	 * clean up and reinitialise the decoder.
	 */
	private int m_iVideoWidth = 0;
	private int m_iVideoHeight = 0;
	
	private H264Decode m_Decode = null;
	/**
	 * Only the latest frame is kept, so a frame not yet drawn is replaced by the next one.
	 */
	private Frame m_iFrame = null;
	
	private boolean m_bSaveCapture = false;
	private String m_strFileName = null;

	private Object mutex = new Object();
	
	/**
	 * Timestamp of the last paced frame; 0 means none yet, so the first frame after construction
	 * is never delayed.
	 */
	private long m_lPreFrameTime = 0;
	
	/**
	 * Divides the pacing sleep: 1 keeps the frame gaps and 2 halves them. Zero makes the long
	 * division throw ArithmeticException.
	 */
	private int m_iDisplayMode = 1;
	
	private PictureCallback m_iPictureCallback = null;
	
	public GL2JNIView(Context context){
		super(context);
		
		init(false, 0,0);
	}
	
	public GL2JNIView(Context context, boolean translucent, int depth, int stencil){
		super(context);
		
		init(translucent, depth, stencil);
	};

	private void init(boolean translucent, int depth, int stencil){
		setEGLContextClientVersion(2);
		if(translucent){
			this.getHolder( ).setFormat(PixelFormat.TRANSLUCENT);
		}
		
		setRenderer(new Renderer());
		// Frames are drawn only after requestRender, which playVideoData calls for each non-null
		// buffer.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
	
	public void SetVideoEncodeType(int iVideoEncodeType)
	{
		m_iVideoEncodeType = iVideoEncodeType;
	}
	
	/**
	 * Has no effect until onSurfaceCreated has built the decoder. Storing the size here stops a
	 * first frame of the same size from triggering a second initialisation.
	 */
	public void OnVideoDataHeader(int iVideoWidth, int iVideoHeight)
	{
		synchronized (mutex) {
			if(m_Decode != null)
			{
				m_Decode.initDecode(m_iVideoEncodeType);
				
				m_iVideoWidth = iVideoWidth;
				m_iVideoHeight = iVideoHeight;
			}
		}
	}
	
	public void playVideoData(int iChannel, byte[] pData, int iSourceLength, int iWidth, int iHeight, long lTime, long lRelativeTime){
		synchronized (mutex) {
			if(pData != null)
			{
				drawDown = false;
				
				m_iFrame = new Frame();
				m_iFrame.setInit(iChannel, pData, iSourceLength, lTime, false, iWidth, iHeight, lRelativeTime, null, 0, 0);

				// 请求渲染  
				requestRender();  
			}
		}
	}
	
	public void SetDisplayMode(int iDisplayMode)
	{
		m_iDisplayMode = iDisplayMode;
	}
	
	/**
	 * Zeroing the size forces the next frame to reinitialise the decoder whatever its dimensions.
	 */
	public void clearup()
	{
		synchronized (mutex) {
			if(m_Decode != null)
			{
				m_Decode.cleanup();
			}
			
			m_iFrame = null;
			m_iVideoWidth = 0;
			m_iVideoHeight = 0;
			drawDown = true;
		}
	}
	
	/**
	 * The name is passed to the decoder with the next frame drawn, after which the request is
	 * cleared and the callback gets the result.
	 */
	public void SaveCapture(String fileName)
	{
		synchronized (mutex) {
			m_strFileName = fileName;
			m_bSaveCapture = true;
		}
	}
	
	public boolean GetRendererState()
	{
		return drawDown;
	}
	
	private class Renderer implements GLSurfaceView.Renderer{

		@Override
		public void onDrawFrame(GL10 gl) {
			synchronized (mutex) {
				if(m_iFrame != null)
				{
					long time = System.currentTimeMillis();
					
					if(m_iVideoWidth != m_iFrame.m_iVideoWidth || m_iVideoHeight != m_iFrame.m_iVideoHeight)
					{
						if(m_Decode != null)
						{
							m_Decode.cleanup();
						}
						
						int iReturn;
						int iCount = 0;
						{
							iReturn = m_Decode.initDecode(m_iVideoEncodeType);
							
							// A failed initialisation is tried three times more; an encoding the
							// decoder lacks leaves it closed and its frames undecoded.
							while(iReturn <= 0 && iCount < 3)
							{
								iReturn = m_Decode.initDecode(m_iVideoEncodeType);
								iCount++;
							}
						}
						
						m_iVideoWidth = m_iFrame.m_iVideoWidth;
						m_iVideoHeight = m_iFrame.m_iVideoHeight;
					}
					if(m_Decode != null)
					{
						// m_strFileName stays null unless SaveCapture set it, and the capture
						// succeeds when the result is zero or more.
						int iReturn = m_Decode.decodeOneFrame(m_iFrame.m_iSourceBuffer, m_iFrame.m_iSourceLength, m_iFrame.m_iVideoWidth, m_iFrame.m_iVideoHeight, m_strFileName);
						
						if(m_bSaveCapture)
						{
							m_strFileName = null;
							m_bSaveCapture = false;
							
							if(m_iPictureCallback != null)
								m_iPictureCallback.OnPictureAction(iReturn >= 0);
						}
					}
					long lDecodeTime = System.currentTimeMillis() - time;
					
					long lTime;
					// A nonzero relative time takes priority over the absolute timestamp.
					if(m_iFrame.m_lRelativeTime == 0)
						lTime = m_iFrame.m_lTime;
					else
						lTime = m_iFrame.m_lRelativeTime;
					
					// 按帧间隔（扣除解码耗时）休眠，控制播放速度
					if(m_lPreFrameTime != 0 && (lTime - m_lPreFrameTime) < 1000000)
					{
						// Times are compared in units 1000 times finer than the decode
						// milliseconds. A gap of 40000 with 10 ms of decoding gives
						// (40000-10000)/1000 = 30 ms of sleep. Gaps of 1000000 or more skip the
						// sleep.
						long lSleepTime = (lTime - m_lPreFrameTime - 1000 * lDecodeTime)/1000;
						try {
							lSleepTime /= m_iDisplayMode;
							if(lSleepTime < 0)
								lSleepTime = 0;
							// The mutex is held during the sleep, so playVideoData and the other
							// locked methods wait until it ends.
							Thread.sleep(lSleepTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					m_lPreFrameTime = lTime;
					drawDown = true;
				}
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			GLES20.glViewport(0, 0, width, height);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			synchronized (mutex) {
				if(m_Decode != null)
					m_Decode.cleanup();
				m_Decode = new H264Decode();
				m_iVideoWidth = 0;
				m_iVideoHeight = 0;
				m_Decode.initGraphics();
			}
			
			// One below the native maximum is stored, and only when positive; otherwise the global
			// keeps its earlier value.
			int iMaxTextureWidth = m_Decode.getMaxTextureWidth() - 1;
			if(iMaxTextureWidth > 0)
				GlobalUnit.m_iMaxTextureWidth = iMaxTextureWidth;

			GlobalUnit.m_iTextureWidth = m_Decode.getTextureWidth();
			System.out.println("m_iTextureWidth = " + GlobalUnit.m_iTextureWidth);
		}
	}
	
	public interface PictureCallback { 
		public abstract void OnPictureAction(boolean bResult);
	}
	
	public void SetPictureCallback(PictureCallback iCallback) {
		m_iPictureCallback = iCallback;
	}
}
