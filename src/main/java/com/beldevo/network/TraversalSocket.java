/*
 * Carries a device connection over a NatTraveral object instead of a direct socket. openConnect
 * gives NatTraveral the host and port and, on success, starts a thread that loops in ReceiveData,
 * copying each chunk into the ServerBase buffer and passing it to onReceive. closeSocketConnection
 * lowers the run flags and waits until that thread clears m_bStopSocket.
 */
package com.beldevo.network;

import java.io.UnsupportedEncodingException;

public class TraversalSocket extends SocketEngine {
	private final int BYTESIZE = 51024;

	private ServerBase m_iServerBase = null;
	private NatTraveral m_iNatTraveral = null;
	private boolean m_bStartThread = false;

	private byte[] byteReceive = null;

	private Thread thread = null;
	private Login m_iLoginItem = null;
	public Runnable ReceiveDataThread = new Runnable() {
		@Override
		public void run() {
			ReceiveData();

			return;
		}
	};

	public TraversalSocket(ServerBase pcamera, NatTraveral iNatTraveral) {
		super(pcamera, iNatTraveral);
		m_iServerBase = pcamera;
		m_iNatTraveral = iNatTraveral;

		byteReceive = new byte[BYTESIZE];
	}

	@Override
	public void SetLoginItem(Login login) {
		m_iLoginItem = login;
	}

	@Override
	public void SetServerBase(ServerBase pcamera) {
		m_iServerBase = pcamera;
	}

	@Override
	public int openConnect(String pDeviceNO, String pIP, int iDirectType) {
		String address;
		int iPort = 80;

		int iIndex = pIP.indexOf(":");
		if (iIndex != -1) {
			address = pIP.substring(0, iIndex);
			iPort = Integer.parseInt(pIP.substring(iIndex + ":".length()));
		} else {
			address = pIP;
		}

		int iReturn = -1;
		if (m_iNatTraveral != null) {
			// Only a return of 0 starts the receive thread; any other value, or -1 when there is
			// no NatTraveral, goes back to the caller.
			iReturn = m_iNatTraveral.SetContent(pDeviceNO, address, iPort, iDirectType);
			if (0 == iReturn) {
				m_bStartThread = true;
				m_bStopSocket = false;
				thread = new Thread(null, ReceiveDataThread, "SocketThread");
				thread.start();
			}
		}

		return iReturn;
	}

	@Override
	public boolean sendMessage(byte[] data, int iLen) {
		boolean bFlag = false;

		if (m_iNatTraveral != null) {
			m_iNatTraveral.SendData(data, iLen);
			bFlag = true;
		}

		return bFlag;
	}

	@Override
	public boolean sendMessage(String strMessage) {
		boolean bFlag = false;

		if (m_iNatTraveral != null) {
			try {
				// ISO-8859-1 maps each character from 0 to 255 to one byte, so for such text the
				// byte count equals the string length.
				byte[] data = strMessage.getBytes("ISO-8859-1");
				int iBufferLength = data.length;
				m_iNatTraveral.SendData(data, iBufferLength);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			bFlag = true;
		}

		return bFlag;
	}

	public void ReceiveData() {
		if (null == m_iServerBase) {
			return;
		}
		byte[] dataBuf = m_iServerBase.getDataBuf();

		while (m_bStartThread && !m_bStopSocket) {
			if (m_iNatTraveral == null) {
				break;
			}

			if (null == m_iServerBase) {
				continue;
			}

			// 每次最多读取剩余缓冲区空间，且不超过BYTESIZE
			int iIndex = 0;
			// Each read is capped at the smaller of BYTESIZE and the free space after the offset:
			// with a 100000-byte buffer at offset 60000, the cap is 40000.
			int bufoffset = m_iServerBase.getBufOffset();
			if ((dataBuf.length - bufoffset) > BYTESIZE) {
				iIndex = BYTESIZE;
			} else {
				iIndex = dataBuf.length - bufoffset;
			}

			int iBufferLength = m_iNatTraveral.GetRecvData(byteReceive, iIndex);

			if (iBufferLength > 0) {
				if (byteReceive != null) {
					try {
						System.arraycopy(byteReceive, 0, dataBuf, bufoffset, iBufferLength);
						m_iServerBase.onReceive(this, byteReceive, iBufferLength);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (iBufferLength < 0) {
				// A zero-length read just loops again, while a negative length ends the loop and
				// destroys the NatTraveral.
				break;
			}
		}

		StopSocketRunning();
		m_bStopSocket = false;
	}

	@Override
	public void closeSocketConnection() {
		m_bStopSocket = true;
		m_bStartThread = false;
		// 等待接收线程退出，最多等待约300次
		int iCount = 0;
		while (m_bStopSocket) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
			iCount++;
			if (iCount > 300) {
				break;
			}
		}

		if (m_iServerBase != null) {
			m_iServerBase = null;
		}
		if (m_iLoginItem != null) {
			m_iLoginItem = null;
		}
	}

	@Override
	void StopSocketRunning() {
		if (m_iNatTraveral != null) {
			m_iNatTraveral.Destroy();
			m_iNatTraveral = null;
		}
	}
}
