/*
 * Starts one UpdateServer on a free local port before the tests, serving 200000 seeded random
 * bytes as version "2.1", and points the "beltalia.update.host" property at it. The first test
 * drives the ClientUpdate singleton through Initial and CheckVersion and reads each result from
 * the callback. The second downloads the file with the Downloader singleton, pauses it on the
 * first progress report, starts it again and compares the saved file byte for byte with what was
 * served. Both tests share the server, which is stopped after the class.
 */
package com.beldevo.clientupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldevo.network.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The app's update check and update download against the update server's stand-in. */
public class ClientUpdateTest {
	static UpdateServer m_iServer;
	/**
	 * What the server sends as the update; the download test compares the saved file with it.
	 */
	static byte[] m_iUpdateFile = new byte[200000];

	@BeforeClass
	public static void StartServer() throws Exception {
		// Seed 7 gives the same bytes on every run, so a failing comparison repeats the same way.
		new Random(7).nextBytes(m_iUpdateFile);
		// Port 0 lets the system choose a free port, which GetPort reads back for the host
		// property.
		m_iServer = new UpdateServer(0, "2.1", m_iUpdateFile, null, 0);
		System.setProperty("beltalia.update.host", "127.0.0.1:" + m_iServer.GetPort());
	}

	@AfterClass
	public static void StopServer() {
		m_iServer.Stop();
	}

	@Test
	public void checkFindsTheNewerVersionOnlyWhenTheAppIsOlder() throws Exception {
		// The callback only queues "retCode:content"; poll waits up to 10 seconds, and a callback
		// that never comes yields null and fails the equality.
		final LinkedBlockingQueue<String> iResults = new LinkedBlockingQueue<String>();
		ClientUpdate iUpdate = ClientUpdate.GetClientUpdate();
		iUpdate.SetCheckVerCallback(new ClientUpdate.ClientActionCallback() {
			public void OnActionRet(String action, int retCode, String content) {
				iResults.add(retCode + ":" + content);
			}
		});

		// The app claims 1.0, older than the served 2.1, so the expected result is code 0 with the
		// newer version: "0:2.1".
		iUpdate.Initial("token", iUpdate.GenAppId("Insight", 0), "1.0");
		iUpdate.CheckVersion("001122334455");
		assertEquals("0:2.1", iResults.poll(10, TimeUnit.SECONDS));

		// Now the app is already at 2.1, so code 1 with empty content is expected: "1:".
		iUpdate.Initial("token", iUpdate.GenAppId("Insight", 0), "2.1");
		iUpdate.CheckVersion("001122334455");
		assertEquals("1:", iResults.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void downloadPausedAndResumedFillsTheFileWithTheServedBytes() throws Exception {
		ClientUpdate.GetClientUpdate().Initial("token", "AND_M_PH_Insight", "1.0");
		String strUrl = ClientUpdate.GetClientUpdate().GetUpdateUrl(5);
		File iFile = File.createTempFile("update", ".apk");
		final Downloader iDownloader = Downloader.getDownloader();
		final CountDownLatch iDone = new CountDownLatch(1);
		// A one-element array lets the anonymous callback set the flag; a wrong size, an error
		// report or progress that fails to grow sets it.
		final boolean[] bFault = { false };
		iDownloader.SetData(strUrl, iFile.getPath(), null);
		iDownloader.SetDelegate(new Downloader.DownloadCallback() {
			int m_iLast = 0;
			boolean m_bPaused = false;

			public void onFileSize(int iFileSize) {
				bFault[0] |= iFileSize != m_iUpdateFile.length;
			}

			public void onFileDownloadErr() {
				bFault[0] = true;
			}

			// Progress must strictly grow: a download that started again from zero would report
			// less than m_iLast and set the fault flag.
			public void onFileDownload(int iDownloadSize) {
				bFault[0] |= iDownloadSize <= m_iLast;
				m_iLast = iDownloadSize;
				// Only the first report pauses; m_bPaused keeps the later reports after the resume
				// from pausing again.
				if (!m_bPaused) {
					m_bPaused = true;
					iDownloader.pause();
				}
				if (m_iLast == m_iUpdateFile.length) {
					iDone.countDown();
				}
			}
		});

		iDownloader.download();
		// Waits up to 500 x 10 ms = 5 seconds until the downloader has stopped and has written
		// something.
		for (int i = 0; i < 500 && (iDownloader.isdownloading() || iDownloader.GetDownloadFile() == 0); i++) {
			Thread.sleep(10);
		}
		assertFalse(iDownloader.isdownloading());
		int iPaused = iDownloader.GetDownloadFile();
		// The pause must fall strictly inside the file, so the second download() has the rest
		// still to fetch.
		assertTrue(iPaused > 0 && iPaused < m_iUpdateFile.length);

		iDownloader.download();
		assertTrue(iDone.await(10, TimeUnit.SECONDS));
		assertFalse(bFault[0]);
		assertArrayEquals(m_iUpdateFile, Files.readAllBytes(iFile.toPath()));
		iFile.delete();
	}
}
