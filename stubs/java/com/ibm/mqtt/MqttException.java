package com.ibm.mqtt;

/**
 * Stands in for com.ibm.mqtt.MqttException of the IBM MQTT client, which is not served: the error
 * that connect and subscribe report. It carries the served client's (Eclipse Paho) error on.
 */
public class MqttException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MqttException( Throwable iCause )
	{
		super( iCause );
	}
}
