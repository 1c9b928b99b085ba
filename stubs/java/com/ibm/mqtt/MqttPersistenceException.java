package com.ibm.mqtt;

/**
 * Stands in for com.ibm.mqtt.MqttPersistenceException of the IBM MQTT client, which is not served:
 * the error that disconnect reports.
 */
public class MqttPersistenceException extends MqttException
{
	private static final long serialVersionUID = 1L;

	public MqttPersistenceException( Throwable iCause )
	{
		super( iCause );
	}
}
