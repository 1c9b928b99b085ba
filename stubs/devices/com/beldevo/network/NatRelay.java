package com.beldevo.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the NAT traversal relay (GlobalUnit.m_strTraversalAddress) that the NatTraveral
 * library reaches devices through by their device number, on 127.0.0.1. It knows each device
 * number's stand-in device (address, port) and protocol version. The library (the stand-in
 * stubs/native/NatTraveral.c) sends one line: "VERSION <number>" is answered with the version
 * ("0" for an unknown number); "CONNECT <number>" with "OK", after which the connection carries the
 * device's bytes both ways, or with "NO".
 */
public class NatRelay
{
	private static class Device
	{
		String m_strAddress;
		int m_iPort;
		int m_iVersion;
	}

	private ServerSocket m_iServerSocket = null;
	private Map<String, Device> m_iDevices = new HashMap<String, Device>();

	public NatRelay(int iPort) throws IOException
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
						final Socket iSocket = m_iServerSocket.accept();
						new Thread(new Runnable()
						{
							public void run()
							{
								Serve(iSocket);
							}
						}, "NatRelay client").start();
					}
					catch (IOException e)
					{
						if (!m_iServerSocket.isClosed())
							e.printStackTrace();
					}
				}
			}
		}, "NatRelay");
		iThread.setDaemon(true);
		iThread.start();
	}

	/**
	 * strDeviceNO: the number the app logs in with (the app sends it in upper case).
	 */
	public synchronized void AddDevice(String strDeviceNO, String strAddress, int iPort, int iVersion)
	{
		Device iDevice = new Device();
		iDevice.m_strAddress = strAddress;
		iDevice.m_iPort = iPort;
		iDevice.m_iVersion = iVersion;
		m_iDevices.put(strDeviceNO.toUpperCase(), iDevice);
	}

	public int GetPort()
	{
		return m_iServerSocket.getLocalPort();
	}

	public void Stop() throws IOException
	{
		m_iServerSocket.close();
	}

	private synchronized Device GetDevice(String strDeviceNO)
	{
		return m_iDevices.get(strDeviceNO);
	}

	private void Serve(Socket iSocket)
	{
		Socket iDeviceSocket = null;
		try
		{
			String strLine = ReadLine(iSocket.getInputStream());
			String[] strWords = (strLine == null) ? new String[0] : strLine.trim().split(" ");
			Device iDevice = (strWords.length == 2) ? GetDevice(strWords[1]) : null;
			OutputStream iOut = iSocket.getOutputStream();

			if (strWords.length == 2 && strWords[0].equals("VERSION"))
			{
				iOut.write(((iDevice == null ? 0 : iDevice.m_iVersion) + "\n").getBytes());
			}
			else if (strWords.length == 2 && strWords[0].equals("CONNECT") && iDevice != null)
			{
				iDeviceSocket = new Socket(iDevice.m_strAddress, iDevice.m_iPort);
				iOut.write("OK\n".getBytes());
				final Socket iFrom = iDeviceSocket;
				Thread iBack = new Thread(new Runnable()
				{
					public void run()
					{
						Pipe(iFrom, iSocket);
					}
				}, "NatRelay device");
				iBack.start();
				Pipe(iSocket, iDeviceSocket);
				iBack.join();
			}
			else
			{
				iOut.write("NO\n".getBytes());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Close(iSocket);
			Close(iDeviceSocket);
		}
	}

	// the line is read byte by byte, so nothing after it is taken from the stream
	private static String ReadLine(InputStream iIn) throws IOException
	{
		StringBuilder iLine = new StringBuilder();
		int c;
		while ((c = iIn.read()) != -1 && c != '\n')
		{
			iLine.append((char) c);
		}
		return (c == -1 && iLine.length() == 0) ? null : iLine.toString();
	}

	// copies until either side closes, then closes both so that the other direction ends too
	private static void Pipe(Socket iFrom, Socket iTo)
	{
		byte[] buffer = new byte[65536];
		try
		{
			InputStream iIn = iFrom.getInputStream();
			OutputStream iOut = iTo.getOutputStream();
			int length;
			while ((length = iIn.read(buffer)) > 0)
			{
				iOut.write(buffer, 0, length);
			}
		}
		catch (IOException e)
		{
		}
		Close(iFrom);
		Close(iTo);
	}

	private static void Close(Socket iSocket)
	{
		try
		{
			if (iSocket != null)
				iSocket.close();
		}
		catch (IOException e)
		{
		}
	}
}
