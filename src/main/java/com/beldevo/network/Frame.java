package com.beldevo.network;

/**
 * One received video frame waiting in ServerBase's queue for the decode thread: the arguments of
 * ServerInterface.onVideoData. setInit copies the bytes, because the servers reuse their buffer.
 */
public class Frame {
	public int m_iChannel;
	public byte[] m_iSourceBuffer;
	public int m_iSourceLength;
	public long m_lTime;
	public boolean m_bkeyFrame;
	public int m_iVideoWidth;
	public int m_iVideoHeight;
	public long m_lRelativeTime;
	public ServerBase m_ServerClient;
	public int m_iFrameIndex;
	public int m_iStreamID;

	public void setInit(int iChannel, byte[] iSourceBuffer, int iSourceLength, long lTime, boolean bkeyFrame,
			int iVideoWidth, int iVideoHeight, long lRelativeTime, ServerBase mServerClient, int iFrameIndex, int iStreamID) {
		m_iChannel = iChannel;
		m_iSourceBuffer = new byte[iSourceLength];
		System.arraycopy(iSourceBuffer, 0, m_iSourceBuffer, 0, iSourceLength);
		m_iSourceLength = iSourceLength;
		m_lTime = lTime;
		m_bkeyFrame = bkeyFrame;
		m_iVideoWidth = iVideoWidth;
		m_iVideoHeight = iVideoHeight;
		m_lRelativeTime = lRelativeTime;
		m_ServerClient = mServerClient;
		m_iFrameIndex = iFrameIndex;
		m_iStreamID = iStreamID;
	}
}
