package com.beldevo.clientupdate;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to a local file on a worker thread. pause() stops it where it is; download()
 * goes on from the bytes already in the file (HTTP Range); delete() drops the file. The callback
 * hears the size once and the bytes done after each block.
 */
public class Downloader {
	private static Downloader Instances = new Downloader();

	private String m_strUrl = null;
	private String m_strLocalFile = null;
	private DownloadCallback m_iCallback = null;

	private int m_iFileSize = 0;
	private volatile int m_iDownloadFile = 0;
	private volatile boolean m_bDownloading = false;
	private Thread m_iThread = null;

	public interface DownloadCallback {
		void onFileSize(int iFileSize);
		void onFileDownloadErr();
		void onFileDownload(int iDownloadSize);
	}

	public static Downloader getDownloader() {
		return Instances;
	}

	private Downloader() {

	}

	/**
	 * Another URL than the one before starts again from nothing; the same one keeps its progress.
	 */
	public void SetData(String strUrl, String strLocalFile, Context context) {
		if (!strUrl.equals(m_strUrl)) {
			new File(strLocalFile).delete();
			m_iFileSize = 0;
			m_iDownloadFile = 0;
		}
		m_strUrl = strUrl;
		m_strLocalFile = strLocalFile;
	}

	public void SetDelegate(DownloadCallback callback) {
		m_iCallback = callback;
	}

	public void download() {
		if (m_bDownloading) {
			return;
		}
		WaitThread();
		m_bDownloading = true;
		m_iThread = new Thread(doDownload);
		m_iThread.start();
	}

	public void pause() {
		m_bDownloading = false;
		WaitThread();
	}

	public boolean isdownloading() {
		return m_bDownloading;
	}

	public int GetFileSize() {
		return m_iFileSize;
	}

	public int GetDownloadFile() {
		return m_iDownloadFile;
	}

	/**
	 * The file has been handed on: the next download starts from nothing.
	 */
	public void DownloadSucc() {
		m_strUrl = null;
		m_iFileSize = 0;
		m_iDownloadFile = 0;
	}

	public void delete(String strUrl) {
		if (strUrl.equals(m_strUrl)) {
			new File(m_strLocalFile).delete();
			m_iFileSize = 0;
			m_iDownloadFile = 0;
		}
	}

	// the callback may pause from the worker thread itself, which must not wait for itself
	private void WaitThread() {
		if (m_iThread != null && m_iThread != Thread.currentThread()) {
			try {
				m_iThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			m_iThread = null;
		}
	}

	private Runnable doDownload = new Runnable() {
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile file = null;
			try {
				conn = (HttpURLConnection) new URL(m_strUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				if (m_iDownloadFile > 0) {
					conn.setRequestProperty("Range", "bytes=" + m_iDownloadFile + "-");
				}
				int iCode = conn.getResponseCode();
				if (iCode == HttpURLConnection.HTTP_OK) {
					// the server sends the whole file
					m_iDownloadFile = 0;
				} else if (iCode != HttpURLConnection.HTTP_PARTIAL) {
					throw new java.io.IOException("HTTP " + iCode);
				}
				int iLength = conn.getContentLength();
				m_iFileSize = iLength < 0 ? -1 : m_iDownloadFile + iLength;
				if (m_iCallback != null) {
					m_iCallback.onFileSize(m_iFileSize);
				}

				new File(m_strLocalFile).getParentFile().mkdirs();
				file = new RandomAccessFile(m_strLocalFile, "rw");
				file.setLength(m_iDownloadFile);
				file.seek(m_iDownloadFile);
				InputStream stream = conn.getInputStream();
				byte[] buffer = new byte[8192];
				int length;
				while (m_bDownloading && (length = stream.read(buffer)) > 0) {
					file.write(buffer, 0, length);
					m_iDownloadFile += length;
					if (m_iCallback != null) {
						m_iCallback.onFileDownload(m_iDownloadFile);
					}
				}
				stream.close();
				if (m_bDownloading && m_iDownloadFile < m_iFileSize) {
					throw new java.io.IOException("connection closed at " + m_iDownloadFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (m_iCallback != null) {
					m_iCallback.onFileDownloadErr();
				}
			} finally {
				m_bDownloading = false;
				try {
					if (file != null) {
						file.close();
					}
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};
}
