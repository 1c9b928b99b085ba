package com.ibm.mqtt;

/**
 * Stands in for com.ibm.mqtt.MqttSimpleCallback of the IBM MQTT client, which is not served: what a
 * client hears from the broker (MQTTConnection implements it).
 */
public interface MqttSimpleCallback
{
	void connectionLost() throws Exception;

	void publishArrived( String strTopic, byte[] iPayload, int iQos, boolean bRetained ) throws Exception;
}
