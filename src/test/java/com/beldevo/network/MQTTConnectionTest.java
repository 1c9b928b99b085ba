/*
 * Starts a mosquitto broker on a free loopback port and points MQTTConnection at it through system
 * properties. A separate Paho client then publishes one raw message, and the test checks that the
 * same bytes reach the connection's publishArrived. The broker process and its temporary config
 * file are torn down in the finally block whatever the outcome.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

/** A message published on the broker (Debian's mosquitto, started here) reaches MQTTConnection. */
public class MQTTConnectionTest {
	@Test
	public void publishedMessageReachesTheConnectionsCallback() throws Exception {
		// Binding to port 0 lets the system pick a free port; the socket is closed at once so the
		// broker can bind that port.
		ServerSocket iFree = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int iPort = iFree.getLocalPort();
		iFree.close();
		File iConf = File.createTempFile("mosquitto", ".conf");
		Files.write(iConf.toPath(), ("listener " + iPort + " 127.0.0.1\nallow_anonymous true\n").getBytes());
		Process iBroker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", iConf.getPath())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			for (int i = 0; ; i++) {
				try {
					new Socket("127.0.0.1", iPort).close();
					break;
				} catch (java.io.IOException e) {
					// Polls until the broker accepts connections: 101 attempts 50 ms apart,
					// roughly five seconds, before the test fails.
					assertTrue(i < 100);
					Thread.sleep(50);
				}
			}
			System.setProperty("beltalia.mqtt.host", "127.0.0.1");
			System.setProperty("beltalia.mqtt.port", String.valueOf(iPort));

			// A one-element array so the anonymous callback can set a flag that the test reads
			// afterwards.
			final boolean[] bConnected = { false };
			final LinkedBlockingQueue<byte[]> iArrived = new LinkedBlockingQueue<byte[]>();
			MQTTConnection iConnection = new MQTTConnection(new MqttInterface() {
				public void PublishArrived(PUSH_RECEIVE_MESSAGE_INFO iMessage) {
				}

				public void ConnectState(boolean bState) {
					bConnected[0] = bState;
				}
			}) {
				@Override
				public void publishArrived(String topic, byte[] iBuffer, int iQos, boolean retained) throws Exception {
					super.publishArrived(topic, iBuffer, iQos, retained);
					iArrived.add(iBuffer);
				}
			};
			iConnection.ConnectServer();
			// Asserting right after ConnectServer requires the connected state to be reported
			// before that call returns.
			assertTrue(bConnected[0]);

			// PUSH_MSG_COMMAND "1111", msgType 1 (an advert), msgLen 5, then the text
			byte[] iMessage = { '1', '1', '1', '1', 1, 0, 0, 0, 5, 0, 0, 0, 'h', 'e', 'l', 'l', 'o' };
			MqttClient iPublisher = new MqttClient("tcp://127.0.0.1:" + iPort, "publisher", new MemoryPersistence());
			iPublisher.connect();
			iPublisher.publish("beltalia", iMessage, 0, false);
			iPublisher.disconnect();
			// poll returns null after ten seconds without a message, and that null fails the
			// comparison.
			assertArrayEquals(iMessage, iArrived.poll(10, TimeUnit.SECONDS));
			iConnection.DisConnectServer();
		} finally {
			iBroker.destroy();
			iBroker.waitFor();
			iConf.delete();
		}
	}
}
