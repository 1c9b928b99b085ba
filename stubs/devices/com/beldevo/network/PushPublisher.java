package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.ByteArrayOutputStream;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stands in for the push server's part that hands a device's alarm on to the phones: it publishes
 * one alarm on the MQTT broker, on the topic MQTTConnection subscribes to ("beltalia"), in the form
 * MQTTConnection parses: PUSH_MSG_COMMAND ("1111", msgType 0 = alarm, msgLen), then the
 * PUSH_RECEIVE_MESSAGE_INFO record (IP reversed, port in network order, time in seconds, msgType,
 * msgValue, the channel as a one-byte parameter, the device's MAC as text, PRID, user, message).
 *   java -cp target/classes:target/test-classes:PAHO com.beldevo.network.PushPublisher \
 *        127.0.0.1:1883 00-18-AE-00-00-06 1 "Motion"
 */
public class PushPublisher
{
	/** iChannel from 1, as the app shows it; iValue a PUSH_ARARM_TYPE (1 motion). */
	public static void Publish(String strBroker, String strMac, int iChannel, int iValue, String strText) throws Exception
	{
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write(new byte[] { 1, 0, 0, 127 });					// IP 127.0.0.1
		info.write(new byte[] { (byte) (6036 >> 8), (byte) 6036 });	// port
		byte[] time = new byte[4];
		ServerTool.le_int2byteArray((int) (System.currentTimeMillis() / 1000), time, 0);
		info.write(time);
		info.write(new byte[] { 0, (byte) iValue, 1, (byte) (iChannel - 1) });
		byte[] mac = strMac.replace("-", "").getBytes("UTF-8");
		info.write(mac.length);
		info.write(mac);
		info.write(0);												// PRID
		byte[] user = "admin".getBytes("UTF-8");
		info.write(user.length);
		info.write(user);
		info.write(strText.getBytes("UTF-8"));

		byte[] command = new byte[12];
		System.arraycopy("1111".getBytes("UTF-8"), 0, command, 0, 4);
		ServerTool.le_int2byteArray(0, command, 4);
		ServerTool.le_int2byteArray(info.size(), command, 8);
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		message.write(command);
		message.write(info.toByteArray());

		MqttClient iClient = new MqttClient("tcp://" + strBroker, "PushPublisher", new MemoryPersistence());
		iClient.connect();
		iClient.publish("beltalia", message.toByteArray(), 0, false);
		iClient.disconnect();
		iClient.close();
	}

	public static void main(String[] args) throws Exception
	{
		Publish(args[0], args[1], Integer.parseInt(args[2]), 1, args.length > 3 ? args[3] : "Motion");
	}
}
