package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the push registration server (PNTS) that PntsService sends the phone's token to,
 * on 127.0.0.1 (its address and port reach the app through the update server's GetPushServerInfo).
 * It takes each registration as PntsService writes it - PUSH_MSG_HEADER (startFlag "1111",
 * dataLen), PUSH_MSG_INFO, the token block (APP_TOKEN_INFO, then the provider count), then one
 * PROVIDER_INFO per device - laid out by the app's own structs, and keeps the token and the
 * devices with their push channels.
 */
public class PntsServer
{
	public static class Registration
	{
		public String m_strToken;
		public String m_strSoftVersion;
		public List<String> m_iProviderIds = new ArrayList<String>();
		public List<Long> m_iOpenPushChannels = new ArrayList<Long>();
	}

	private static final int HEADER_SIZE = 8;
	// DEVICE_TOKEN_INFO_PNTS: appTokenInfo, then the int providerInfoNum
	private static final int TOKEN_BLOCK_SIZE = APP_TOKEN_INFO.GetStructSize() + 4;

	private ServerSocket m_iServerSocket = null;
	private List<Registration> m_iRegistrations = Collections.synchronizedList(new ArrayList<Registration>());
	private MyUtil m_util = new MyUtil();

	public PntsServer(int iPort) throws IOException
	{
		m_iServerSocket = new ServerSocket(iPort, 50, InetAddress.getByName("127.0.0.1"));
		Thread iThread = new Thread(new Runnable()
		{
			public void run()
			{
				while (!m_iServerSocket.isClosed())
				{
					try
					{
						Socket iSocket = m_iServerSocket.accept();
						try
						{
							Receive(new DataInputStream(iSocket.getInputStream()));
						}
						finally
						{
							iSocket.close();
						}
					}
					catch (Exception e)
					{
						if (!m_iServerSocket.isClosed())
							e.printStackTrace();
					}
				}
			}
		}, "PntsServer");
		iThread.setDaemon(true);
		iThread.start();
	}

	public int GetPort()
	{
		return m_iServerSocket.getLocalPort();
	}

	public List<Registration> GetRegistrations()
	{
		return m_iRegistrations;
	}

	public void Stop() throws IOException
	{
		m_iServerSocket.close();
	}

	private void Receive(DataInputStream dis) throws IOException
	{
		byte[] head = new byte[HEADER_SIZE];
		dis.readFully(head);
		if (m_util.bytes2int(head) != 0x31313131)
		{
			System.out.println("PntsServer: bad start flag");
			return;
		}
		byte[] data = new byte[IntAt(head, 4)];
		dis.readFully(data);

		// PUSH_MSG_INFO: isRequest, msgType, msgLen
		int iMsgType = IntAt(data, 4);
		int iMsgLen = IntAt(data, 8);
		int iBegin = PUSH_MSG_INFO.GetStructSize();
		int iProviders = IntAt(data, iBegin + APP_TOKEN_INFO.GetStructSize());
		if (iMsgType != PUSH_MSG_TYPE.APP_PUSH_DEVICE_TOKEN_INFO || iBegin + iMsgLen != data.length
				|| iMsgLen != TOKEN_BLOCK_SIZE + iProviders * PROVIDER_INFO.GetStructSize())
		{
			System.out.println("PntsServer: registration of a wrong length or type " + iMsgType);
			return;
		}

		// APP_TOKEN_INFO: length 4, version 8, clientOSType 4, pushClientType 4, clientAppId 32,
		// tokenLen 4, token 68, guidLen 4, guid 68, OSVersion 8, softVersion 8, ...
		Registration iRegistration = new Registration();
		iRegistration.m_strToken = new String(data, iBegin + 56, Math.min(IntAt(data, iBegin + 52), 68), "UTF-8");
		iRegistration.m_strSoftVersion = new String(data, iBegin + 204, 8, "UTF-8").trim();

		// PROVIDER_INFO: providerId 20, ulOpenPushChannel 8, ulReserve 32
		for (int i = 0; i < iProviders; i++)
		{
			int iOffset = iBegin + TOKEN_BLOCK_SIZE + i * PROVIDER_INFO.GetStructSize();
			iRegistration.m_iProviderIds.add(new String(data, iOffset, 20, "UTF-8").trim());
			byte[] channel = new byte[8];
			System.arraycopy(data, iOffset + 20, channel, 0, 8);
			iRegistration.m_iOpenPushChannels.add(m_util.byte2long(channel));
		}
		m_iRegistrations.add(iRegistration);
		System.out.println("PntsServer: token " + iRegistration.m_strToken + " registered " + iRegistration.m_iProviderIds);
	}

	private int IntAt(byte[] data, int iOffset)
	{
		byte[] intBytes = new byte[4];
		System.arraycopy(data, iOffset, intBytes, 0, 4);
		return m_util.bytes2int(intBytes);
	}
}
