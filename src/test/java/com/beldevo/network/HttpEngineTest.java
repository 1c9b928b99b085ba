/*
 * Checks that HttpEngine.Download learns the device type and command port from a local device,
 * once with plain answers and once behind Digest authentication, where a wrong password must make
 * Download return false.
 */
package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

/** The type discovery every login starts with: GET /server.js, with the Digest answer on a 401. */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {
	/**
	 * Starts a device of the given type with user admin and password 4321; serve leaves its socket
	 * alone, and digest() returns the flag that decides whether the device asks for Digest.
	 */
	static Device device(int type, final boolean bDigest) throws Exception {
		return new Device("http", type, "admin", "4321", 0, 0) {
			protected void serve(Socket socket) {
			}

			protected boolean digest() {
				return bDigest;
			}
		}.start();
	}

	@Test
	public void serverJsGivesTypeAndPort() throws Exception {
		Device d = device(6, false);
		try {
			HttpEngine engine = new HttpEngine();
			assertTrue(engine.Download(d.getAddress(), "admin", "4321"));
			assertEquals(6, engine.GetServerType());
			assertEquals(d.getPort(), engine.GetServerCmdPort());
		} finally {
			d.stop();
		}
	}

	@Test
	public void digestAnswerIsAcceptedAndAWrongPasswordIsNot() throws Exception {
		Device d = device(8, true);
		try {
			HttpEngine engine = new HttpEngine();
			assertTrue(engine.Download(d.getAddress(), "admin", "4321"));
			assertEquals(8, engine.GetServerType());
			assertEquals(d.getPort(), engine.GetServerCmdPort());
			// A fresh engine, so nothing from the successful login above carries into this
			// attempt.
			assertFalse(new HttpEngine().Download(d.getAddress(), "admin", "wrong"));
		} finally {
			d.stop();
		}
	}
}
