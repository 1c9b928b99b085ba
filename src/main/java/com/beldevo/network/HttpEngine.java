package com.beldevo.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpEngine {

	final String HTTP_HEADER = "http://";
	final String HTTP_PAGE = "/server.js";
	private int m_iServerType = 0;
	private int m_iDataPort = 80;
	private int m_iCommandPort = 80;
	private HttpAuthorization m_Authorization = null;
	/**
	 * Counts digest attempts over the whole life of this instance. It starts at 1 and is never
	 * reset, so all calls together make at most four attempts, and once it reaches 5 a 401 skips
	 * digest entirely.
	 */
	private int m_iNC = 1;
	
	public HttpEngine() {
		m_Authorization = new HttpAuthorization();
	}
	

	public boolean Download(final String strURL, final String strUser, final String strPwd) {

		// A null address, or one that contains a space, fails before any request is sent.
		if (strURL == null)
			return false;

		if (strURL.indexOf(" ") != -1)
			return false;
	
		String strAddress = strURL;

		if (strAddress.indexOf(HTTP_HEADER) == -1)
			strAddress = HTTP_HEADER + strAddress;

		if (strAddress.indexOf(HTTP_PAGE) == -1)
			strAddress = strAddress + HTTP_PAGE;

		String strReturn = "";

		boolean bFlag = false;
		DefaultHttpClient iDefault = null;

		try {
			HttpGet iGet = new HttpGet(strAddress);
			HttpParams my_httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(my_httpParams, 15000);
			HttpConnectionParams.setSoTimeout(my_httpParams, 15000);		
			iDefault = new DefaultHttpClient(my_httpParams);

			HttpResponse httpResponse = iDefault.execute(iGet);
			int iResponse = httpResponse.getStatusLine().getStatusCode();

			if (iResponse == HttpStatus.SC_UNAUTHORIZED) {
				
				String strLink = "/server.js";
				strAddress = strAddress.replace(strLink,"/cgi" + strLink);

				// A break out of this block skips the return false below and falls through to the
				// plain fetch at 335. Only running out of attempts in the loop reaches return
				// false.
				digest: {
					do {
						if (m_iNC >= 5)
							break digest;

						// Relies on the first three elements of the first response header being
						// realm, nonce and qop, in that order.
						Header[] header = httpResponse.getAllHeaders();
						String realm = header[0].getElements()[0].getValue();
						String nonce = header[0].getElements()[1].getValue();
						String qop = header[0].getElements()[2].getValue();
						// Keeps only the part of qop before the first comma, or the whole value if
						// there is no comma.
						int iComma = qop.indexOf(",");
						if (iComma != -1)
							qop = qop.substring(0, iComma);
						String algorithm = "md5";

						if (m_Authorization != null)
							m_Authorization.SetDigestAuth(strAddress, strUser, strPwd, nonce, realm, qop, algorithm);

						byte[] response = m_Authorization.GetResponse();
						// A null response or cnonce abandons digest and falls through to the plain
						// fetch.
						if (response == null)
							break digest;

						byte[] cnonce = m_Authorization.GetCnonce();
						if (cnonce == null)
							break digest;

						StringBuilder strDigitalAuth = new StringBuilder();
						strDigitalAuth
						.append("Digest username").append("=")
						.append("\"" + strUser + "\", ");
						strDigitalAuth.append("" + "realm").append("="
								+ "\"" + realm + "\", ");
						strDigitalAuth.append("" + "nonce").append("="
								+ "\"" + nonce + "\", ");
						strDigitalAuth.append("" + "uri").append("="
								+ "\"" + strAddress + "\", ");
						strDigitalAuth.append("" + "qop").append(
								"=" + qop + ", ");

						int nc = m_Authorization.GetNonce();
						// The count is padded by prefixing seven zeros, e.g. 1 becomes "00000001".
						String strTemp = new String("0000000" + nc);
						strDigitalAuth.append("nc=").append(strTemp + ", ");
						String strCnonce = new String(cnonce, "UTF-8");
						strDigitalAuth.append("" + "cnonce").append("="+ "\"" + strCnonce.trim() + "\", ");
						String strResponse = new String(response,"UTF-8");
						strDigitalAuth.append("" + "response").append("="+ "\"" + strResponse.trim() + "\", ");

						// The opaque field is always sent as an empty string.
						String strOpaque = "";
						strDigitalAuth.append("" + "opaque").append("="+ "\"" + strOpaque.trim() + "\"");

						String strHead = strDigitalAuth.toString();
						
						HttpGet iGet1 = new HttpGet(strAddress);
						iGet1.addHeader("Authorization", strHead);

						// The counter goes up before the request is sent, so a rejected attempt
						// still counts.
						m_iNC++;
						// the client's one connection is free again only once the 401 answer is read
						if (httpResponse.getEntity() != null)
							httpResponse.getEntity().consumeContent();
						httpResponse = iDefault.execute(iGet1);
						// Type 8 makes the plain fetch below be skipped and keeps ParseServerInfo
						// from reading ServerType.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							m_iServerType = 8;
							BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

							String strLine;
							while ((strLine = reader.readLine()) != null) {
								strReturn += strLine + "\n";
							}
							reader.close();
							break digest;
						}
					} while(m_iNC != 5);

					// every digest attempt was rejected
					return false;
				}
			}
			
			// Runs when there was no 401, or when digest was abandoned. Because m_iServerType
			// persists, a type 8 set by an earlier call also skips this fetch, leaving strReturn
			// empty.
			if (m_iServerType != 8)
			{
				HttpURLConnection conn = (HttpURLConnection) new URL(strAddress).openConnection();
				
				if (conn == null)
					return false;

				conn.setDoInput(true);
				conn.setUseCaches(false);
				// Allows one second to connect and ten seconds for each read.
				conn.setConnectTimeout(1000);
				conn.setReadTimeout(10000);

				conn.setRequestMethod("GET");
				conn.setRequestProperty("accept", "*/*");

				conn.connect();
				
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String strLine;
					while ((strLine = reader.readLine()) != null) {
						strReturn += strLine + "\n";
					}
				} finally {
					conn.disconnect();
					if (reader != null)
						reader.close();
				}
			}

			// Any exception from this point on, including a NumberFormatException from
			// GetSubString, is caught below, and bFlag stays false.
			ParseServerInfo(strReturn);
			bFlag = true;
		} catch (MalformedURLException e) {
		} catch (IOException e) {
			Log.e("execute", e.toString());
		} catch (Exception e) {
		} finally {
			// Runs on every exit path, including the early return false statements, so the Apache
			// client's connections are always shut down.
			if (iDefault != null)
				iDefault.getConnectionManager().shutdown();
		}
		
			return bFlag;

	}
	
	
	/**
	 * Takes the text between the first strToFind and the next strSepChar after it, removes
	 * semicolons, and parses it, e.g. "ServerType=5;\n" gives "5;", then "5", then 5. It returns 0
	 * when the key or the separator is missing, and throws NumberFormatException if the text is
	 * not a plain integer.
	 */
	int GetSubString(String strSouce, String strToFind, String strSepChar) {
		int i = 0;
		int j = strToFind.length();
		int iIndex = strSouce.indexOf(strToFind);
		if (iIndex != -1) {
			int iIndexEnd = strSouce.indexOf(strSepChar, iIndex);
			if (iIndexEnd != -1) {
				int iIndexBegin = iIndex + j;
				String szSub = strSouce.substring(iIndexBegin, iIndexEnd);

				if (szSub.indexOf(";") != -1)
					szSub = szSub.replaceAll(";", "");

				i = Integer.parseInt(szSub);
			}
		}
		return i;
	}

	void ParseServerInfo(String strContent) {
		// The added newline gives the last line a separator even when the content does not end in
		// one.
		strContent += "\n";

		String SERVER_TYPE = "ServerType=";
		String SERVER_NET_PORT = "NetPort=";
		String SERVER_DATA_PORT = "DataPort=";
		String SERVER_CMD_PORT = "CmdPort=";

		// The type is parsed only while it is still 0, so a type 8 set by digest, or any type left
		// from an earlier call, is kept.
		if(m_iServerType == 0)
			m_iServerType = GetSubString(strContent, SERVER_TYPE, "\n");

		// Types 5 to 10 read only NetPort as the command port. Type 4 reads separate data and
		// command ports; their CRLF-terminated lines reach here ending in "\n" alone, as every
		// line is read with readLine.
		if(m_iServerType == 5 || m_iServerType == 6 || m_iServerType == 7 || m_iServerType == 8 || m_iServerType == 9 || m_iServerType == 10){
				m_iCommandPort = GetSubString(strContent, SERVER_NET_PORT,"\n");
		}else if (m_iServerType == 4) {
			m_iDataPort = GetSubString(strContent, SERVER_DATA_PORT,"\n");
			m_iCommandPort = GetSubString(strContent, SERVER_CMD_PORT,"\n");
		}
		
	}
	
	public int GetServerType(){
		return m_iServerType;
	}
	
	public int GetSeverDataPort(){
		return m_iDataPort;
	}
	
	public int GetServerCmdPort(){
		return m_iCommandPort;
	}

	Object mutex = new Object();
}
