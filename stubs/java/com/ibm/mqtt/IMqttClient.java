package com.ibm.mqtt;

/**
 * Stands in for com.ibm.mqtt.IMqttClient of the IBM MQTT client, which is not served: the calls
 * MQTTConnection makes on its client (MqttClient does the work on Eclipse Paho).
 */
public interface IMqttClient
{
	void connect( String strClientID, boolean bCleanStart, short iKeepAlive ) throws MqttException;

	void registerSimpleHandler( MqttSimpleCallback iCallback );

	boolean isConnected();

	void subscribe( String[] strTopics, int[] iQos ) throws MqttException;

	void disconnect() throws MqttPersistenceException;
}
