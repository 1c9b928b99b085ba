package com.beldevo.network;

import com.beldevo.clientupdate.StringEncrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the vendor's client-update server (app.vendor.example), on 127.0.0.1. It answers
 * what ClientUpdate asks of GetVersion.aspx: GetVersion ("newVersion|qrDownUrl", or "null" when the
 * app is not older than the version it offers), GetQrDownUrl, GetPushServerInfo (the push
 * registration server's address and port, encoded with the app's StringEncrypt as the protocol
 * carries them); and it serves the update file (Download.aspx, Action=update) to Downloader,
 * from a byte offset when asked for a Range, as fast as it goes or at a set rate (SetRate).
 */
public class UpdateServer
{
	private HttpServer m_iServer = null;
	private String m_strVersion = null;
	private byte[] m_iUpdateFile = null;
	private String m_strPushAddress = null;
	private int m_iPushPort = 0;
	private volatile int m_iRate = 0;

	public UpdateServer(int iPort, String strVersion, byte[] iUpdateFile, String strPushAddress, int iPushPort) throws IOException
	{
		m_strVersion = strVersion;
		m_iUpdateFile = iUpdateFile;
		m_strPushAddress = strPushAddress;
		m_iPushPort = iPushPort;

		m_iServer = HttpServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
		m_iServer.createContext("/GetVersion.aspx", m_iActionHandler);
		m_iServer.createContext("/Download.aspx", m_iDownloadHandler);
		m_iServer.setExecutor(Executors.newCachedThreadPool());
		m_iServer.start();
	}

	public int GetPort()
	{
		return m_iServer.getAddress().getPort();
	}

	/** Serves the update file at about this many bytes a second (0: at once), so that a download can be watched and paused. */
	public void SetRate(int iBytesPerSecond)
	{
		m_iRate = iBytesPerSecond;
	}

	public void Stop()
	{
		m_iServer.stop(0);
	}

	private HttpHandler m_iActionHandler = new HttpHandler()
	{
		@Override
		public void handle(HttpExchange iExchange) throws IOException
		{
			Map<String, String> iQuery = ParseQuery(iExchange.getRequestURI().getRawQuery());
			String strAction = iQuery.get("Action");
			String strQrDownUrl = "http://127.0.0.1:" + GetPort() + "/Download.aspx?AppID=" + iQuery.get("AppID");
			String strReply;

			if ("GetVersion".equals(strAction))
			{
				strReply = CompareVersion(m_strVersion, iQuery.get("AppVerNum")) > 0 ? m_strVersion + "|" + strQrDownUrl : "null";
			}
			else if ("GetQrDownUrl".equals(strAction))
			{
				strReply = strQrDownUrl;
			}
			else if ("GetPushServerInfo".equals(strAction) && m_strPushAddress != null)
			{
				strReply = "{\"RetCode\":0,\"PushServerInfo\":{\"Address\":\""
						+ StringEncrypt.Makecode(m_strPushAddress, StringEncrypt.DefaultKey) + "\",\"Port\":\""
						+ StringEncrypt.Makecode(String.valueOf(m_iPushPort), StringEncrypt.DefaultKey) + "\"}}";
			}
			else
			{
				strReply = "{\"RetCode\":1}";
			}
			Send(iExchange, 200, strReply.getBytes("UTF-8"), 0);
		}
	};

	private HttpHandler m_iDownloadHandler = new HttpHandler()
	{
		@Override
		public void handle(HttpExchange iExchange) throws IOException
		{
			Map<String, String> iQuery = ParseQuery(iExchange.getRequestURI().getRawQuery());
			if (!"update".equals(iQuery.get("Action")))
			{
				Send(iExchange, 404, new byte[0], 0);
				return;
			}
			// "bytes=N-": the rest of the file from N
			String strRange = iExchange.getRequestHeaders().getFirst("Range");
			if (strRange != null && strRange.startsWith("bytes=") && strRange.endsWith("-"))
			{
				int iStart = Integer.parseInt(strRange.substring(6, strRange.length() - 1));
				iExchange.getResponseHeaders().set("Content-Range",
						"bytes " + iStart + "-" + (m_iUpdateFile.length - 1) + "/" + m_iUpdateFile.length);
				Send(iExchange, 206, m_iUpdateFile, iStart, m_iRate);
			}
			else
			{
				Send(iExchange, 200, m_iUpdateFile, 0, m_iRate);
			}
		}
	};

	private static void Send(HttpExchange iExchange, int iCode, byte[] iData, int iStart) throws IOException
	{
		Send(iExchange, iCode, iData, iStart, 0);
	}

	// iRate > 0: a tenth of iRate bytes every 100 ms
	private static void Send(HttpExchange iExchange, int iCode, byte[] iData, int iStart, int iRate) throws IOException
	{
		iExchange.sendResponseHeaders(iCode, iData.length - iStart);
		OutputStream iOut = iExchange.getResponseBody();
		try
		{
			int iStep = (iRate > 0) ? Math.max(1, iRate / 10) : iData.length;
			for (int i = iStart; i < iData.length; i += iStep)
			{
				iOut.write(iData, i, Math.min(iStep, iData.length - i));
				iOut.flush();
				if (iRate > 0)
				{
					Thread.sleep(100);
				}
			}
			iOut.close();
		}
		catch (IOException e)
		{
			// the client stopped reading (Downloader paused)
		}
		catch (InterruptedException e)
		{
			// stopped
		}
		iExchange.close();
	}

	private static Map<String, String> ParseQuery(String strQuery) throws IOException
	{
		Map<String, String> iQuery = new HashMap<String, String>();
		if (strQuery != null)
		{
			for (String strPair : strQuery.split("&"))
			{
				int iIndex = strPair.indexOf('=');
				if (iIndex > 0)
				{
					iQuery.put(strPair.substring(0, iIndex), URLDecoder.decode(strPair.substring(iIndex + 1), "UTF-8"));
				}
			}
		}
		return iQuery;
	}

	// dotted numbers, compared part by part: > 0 when strA is newer than strB
	static int CompareVersion(String strA, String strB)
	{
		String[] a = strA.split("\\.");
		String[] b = (strB == null) ? new String[0] : strB.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++)
		{
			int iA = (i < a.length) ? ParseNumber(a[i]) : 0;
			int iB = (i < b.length) ? ParseNumber(b[i]) : 0;
			if (iA != iB)
			{
				return iA - iB;
			}
		}
		return 0;
	}

	private static int ParseNumber(String str)
	{
		try
		{
			return Integer.parseInt(str.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
