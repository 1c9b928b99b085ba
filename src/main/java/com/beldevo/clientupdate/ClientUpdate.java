/*
 * Talks to an app store web service over HTTP for one shared client object. Initial stores the
 * token, app id and version that each request carries, and ReportAction queues a named action. A
 * single background thread sends each queued action as a GET and answers through an optional
 * callback. GetVersion and GetQrDownUrl replies fill a shared download address, which GetQrDownUrl
 * and GetUpdateUrl wait for and build on. Feedback and message-centre addresses are built locally
 * without a request, and Quit stops the worker and drops pending actions.
 */
package com.beldevo.clientupdate;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ClientUpdate {
	//轻APP店铺地址(包括域名,不包括http://和"/")
	private static final String _appStoreWebSite = "app.vendor.example";
	/**
	 * Created when the class loads and handed out by GetClientUpdate; the private constructor
	 * stops other code from making more.
	 */
	private static ClientUpdate Instances = new ClientUpdate();
	
	/**
	 * Set by CheckVersion, cleared by Logoff and read by GetCheckState.
	 */
	boolean m_bCheckState = false;
	boolean m_bInitState = false;	//初始化为false

	private String _tokenId;
	private String _appId;
	private String _appVerNum;

	/**
	 * Pending requests, oldest first. This list is also the lock that guards both the queue and
	 * the _bWorking hand-off.
	 */
	private ArrayList<ClientAction> _actionList = new ArrayList<ClientUpdate.ClientAction>();
	/**
	 * True while a worker thread owns the queue. Quit reads and writes it outside the lock, so it
	 * is volatile.
	 */
	private volatile boolean _bWorking = false;
	private Thread _workThread = null;
	private ClientActionCallback _checkVerCallback = null;
	/**
	 * Download address, written on the worker thread from GetVersion or GetQrDownUrl replies and
	 * read on the callers' threads.
	 */
	private String _qrDownUrl = null;
	

	private class ClientAction {
		public String Action;
		public String ActionInfo;
		public ClientActionCallback ActionCallback;
	}

	public class ClientActDef {
		public static final String GetVersion = "GetVersion";
		public static final String GetNewMsgCount = "GetNewMsgCount";
		public static final String GetQrDownUrl = "GetQrDownUrl";
		public static final String GetPushServerInfo = "GetPushServerInfo";
	}

	/**
	 * Runs on the worker thread, not the caller's thread. retCode is 0 for a normal reply and 1
	 * for a "null" version reply or any exception.
	 */
	public interface ClientActionCallback {
		void OnActionRet(String action, int retCode, String content);
	}
	
	/**
	 * Builds "AND_M_<PD|PH>_<name>", where plateType 1 gives PD and any other value gives PH. For
	 * example, "慧眼 Box" with 1 becomes "AND_M_PD_SmartEyeBox". custName must not be null.
	 */
	public String GenAppId(String custName, int plateType)
	{
		String appId = null;
		//平台类型
		String plateTypeStr = "PH";
		if (1 == plateType)
			plateTypeStr = "PD";
		
		//客户名称
		String custNameTmp = custName;
		// Only a name that starts with 慧眼 is rewritten, but then every occurrence of it in the
		// name is replaced.
		if (custNameTmp.startsWith("慧眼"))
		{
			//慧眼开头的，改成SmartEye
			custNameTmp = custName.replaceAll("慧眼", "SmartEye");
		}
		//去除其中的空格
		custNameTmp = custNameTmp.replaceAll(" ", "");
		//生成AppId
		appId = String.format("AND_M_%s_%s", plateTypeStr, custNameTmp);
		return appId;
	}
	
	public void SetCheckVerCallback(ClientActionCallback callback) {
		_checkVerCallback = callback;
	}

	public void CheckVersion(String devSN) {
		m_bCheckState = true;
		ReportAction(ClientActDef.GetVersion, devSN, _checkVerCallback);
	}

	/**
	 * Returns the cached address at once. Otherwise it queues a request and blocks the caller,
	 * checking once a second until the worker stores the address or timeOutInSecs checks pass. The
	 * do-while sleeps at least once, even when the timeout is 0.
	 */
	public String GetQrDownUrl(int timeOutInSecs) {
		String qrUrl = null;

		if (_qrDownUrl == null) {
			ReportAction(ClientActDef.GetQrDownUrl, null, null);
			// 等待qrDownUrl返回
			int sleepSec = 0;
			do {
				try {
					// 睡眠一秒钟
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sleepSec++;
				// 地址已返回就不等了，直接返回
				if (_qrDownUrl != null)
					return _qrDownUrl;
			} while (sleepSec < timeOutInSecs);
		} else {
			qrUrl = _qrDownUrl;
		}

		return qrUrl;
	}

	/**
	 * Appends the token, the update action and the old version with '&' straight after the
	 * download address. Returns null if no address arrived within the timeout.
	 */
	public String GetUpdateUrl(int timeOutInSecs) {
		String retUrl = null;
		if (_qrDownUrl == null)
			GetQrDownUrl(timeOutInSecs);

		if (_qrDownUrl != null) {
			retUrl = String.format("%s&TokenID=%s&Action=update&OldVerNum=%s",
					_qrDownUrl, _tokenId, _appVerNum);
		}

		return retUrl;
	}

	public static ClientUpdate GetClientUpdate() {
		return Instances;
	}

	private ClientUpdate() {

	}
	
	public boolean GetCheckState()
	{
		return m_bCheckState;
	}
	
	public void Logoff()
	{
		m_bCheckState = false;
	}
	
	public boolean GetInitState()
	{
		return m_bInitState;
	}
	
	/**
	 * Must run before any request, because ProcAction formats these fields into every URL; a field
	 * left unset appears as the text "null".
	 */
	public void Initial(String tokenId, String appId, String appVerNum) {
		_tokenId = tokenId;
		_appId = appId;
		_appVerNum = appVerNum;
		
		m_bInitState = true;
	}

	/**
	 * Many threads may call this. The lock lets exactly one of them see _bWorking false and start
	 * a worker; the others only add to the queue.
	 */
	public void ReportAction(String action, String actionInfo,
			ClientActionCallback callback) {
		ClientAction clientAction = new ClientAction();
		clientAction.Action = action;
		clientAction.ActionInfo = actionInfo;
		clientAction.ActionCallback = callback;
		boolean bStart;
		synchronized (_actionList) {
			_actionList.add(clientAction);
			bStart = !_bWorking;
			_bWorking = true;
		}

		if (bStart) {
			// A worker that cleared _bWorking is already on its way out, so this join is short and
			// keeps only one worker running at a time.
			if (_workThread != null) {
				try {
					_workThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				_workThread = null;
			}

			_workThread = new Thread(doBackgroundThreadProcessing);
			_workThread.start();

		}

	}

	private Runnable doBackgroundThreadProcessing = new Runnable() {
		public void run() {
			ProcActionThread();
		}
	};

	/**
	 * Clears _bWorking under the same lock that guards the empty-queue check. A concurrent
	 * ReportAction therefore either adds before the check and gets processed, or sees false and
	 * starts a new worker. It also exits early once Quit clears the flag.
	 */
	private void ProcActionThread() {
		ClientAction clientAction;
		while (true) {
			synchronized (_actionList) {
				if (!_bWorking)
					return;
				// 判断是否有数据需要处理
				int size = _actionList.size();
				if (size == 0) {
					// 所有请求都已处理完成
					_bWorking = false;
					return;
				}
				// 取出第一个待处理的请求
				clientAction = _actionList.remove(0);
			}
			// 处理这个请求
			ProcAction(clientAction);
		}
	}

	private void ProcAction(ClientAction clientAction) {
		// The host is a setting (system property beltalia.update.host) over the fixed one.
		String urlStr = String.format(
				"http://%s/%s?TokenID=%s&AppID=%s&AppVerNum=%s&Action=%s", 
				System.getProperty("beltalia.update.host", _appStoreWebSite),"GetVersion.aspx", 
				_tokenId, _appId, _appVerNum,
				clientAction.Action);
		
		// Of the query values, only ActionInfo goes through Uri.encode.
		if (clientAction.ActionInfo != null)
			urlStr += String.format("&ActionInfo=%s", Uri.encode(clientAction.ActionInfo));
		
		HttpURLConnection conn = null;
		InputStream stream = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			conn.connect();
			stream = conn.getInputStream();
			int contentLen = conn.getContentLength();
			// getContentLength returns -1 when the length is unknown, so the buffer then starts at
			// 1024 bytes.
			ByteArrayOutputStream out = new ByteArrayOutputStream(contentLen > 0 ? contentLen : 1024);
			byte[] data = new byte[1024];
			int length;
			while ((length = stream.read(data)) != -1)
				out.write(data, 0, length);
			stream.close();
			// Decoded with the platform default charset.
			String strReturn = new String(out.toByteArray());
			int retCode = 0;
			String retContent = strReturn;
			
			if(clientAction.Action.compareTo(ClientActDef.GetVersion) == 0)
			{
				// A literal "null" body means there is no version, and it is reported as retCode 1
				// with empty content.
				if(strReturn.compareTo("null") == 0)
				{
					retCode = 1;
					retContent = "";
				}
				else
				{
					// The reply has the form "A|B": the callback gets A and B becomes the download
					// address. Without a '|', indexOf returns -1, substring throws and the catch
					// reports the failure.
					int spIndex = strReturn.indexOf('|');
					retContent = strReturn.substring(0, spIndex);
					
					_qrDownUrl = strReturn.substring(spIndex + 1, strReturn.length());
				}
			}
			
			if(clientAction.Action.compareTo(ClientActDef.GetQrDownUrl) == 0)
			{
				if(strReturn.compareTo("null") != 0)
				{			
					_qrDownUrl = strReturn;
				}
			}
			
			if(clientAction.ActionCallback != null)
				clientAction.ActionCallback.OnActionRet(clientAction.Action, retCode, retContent);
			conn.disconnect();
		} catch (Exception e) {
			if(clientAction.ActionCallback != null)
				clientAction.ActionCallback.OnActionRet(clientAction.Action, 1, null);
			e.printStackTrace();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Built locally with no request, always on the fixed host; uiStyle is passed through as given,
	 * for example ClientUIStyle.Black.
	 */
	public String GetFeedbackUrl(String uiStyle) {
		String urlStr = String.format(
				"http://%s/%s?TokenID=%s&AppID=%s&AppVerNum=%s&UIStyle=%s", _appStoreWebSite,
				"Feedback/TerminalUserFeedback.aspx", 
				_tokenId, _appId, _appVerNum,
				uiStyle);
		return urlStr;
	}
	
	public String GetMsgCenterUrl(String uiStyle) {
		String urlStr = String.format(
				"http://%s/%s?TokenID=%s&AppID=%s&AppVerNum=%s&UIStyle=%s", _appStoreWebSite,
				"Feedback/TerminalUserMsgCenter.aspx", 
				_tokenId, _appId, _appVerNum,
				uiStyle);
		return urlStr;
	}

	/**
	 * Clearing _bWorking makes the worker exit at its next loop check, after it finishes any
	 * request in progress. The join can therefore wait through that request's timeouts, and the
	 * remaining queue is then dropped.
	 */
	public void Quit() {

		if (_bWorking) {
			_bWorking = false;
		}
		if (_workThread != null) {
			try {
				_workThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_workThread = null;
		}

		synchronized (_actionList) {
			_actionList.clear();
		}
	}

	
	public class ClientUIStyle
	{
		public final static String Black = "Black";
		public final static String Blue = "Blue";
	}
}
