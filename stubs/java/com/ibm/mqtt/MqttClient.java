package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stands in for com.ibm.mqtt.MqttClient of the IBM MQTT client, which is not served. The work is
 * handed to the Eclipse Paho client (org.eclipse.paho.client.mqttv3). The IBM client names its
 * broker "tcp://host@port" and takes the client id at connect, so the Paho client is made there.
 */
public class MqttClient implements IMqttClient
{
	private String m_strServerURI = null;
	private org.eclipse.paho.client.mqttv3.MqttClient m_iClient = null;
	private MqttSimpleCallback m_iCallback = null;

	/**
	 * iPersistence: the caller passes null, which keeps nothing across connections.
	 */
	public static IMqttClient createMqttClient( String strConnection, Object iPersistence ) throws MqttException
	{
		MqttClient iClient = new MqttClient();
		iClient.m_strServerURI = strConnection.replace( '@', ':' );
		return iClient;
	}

	@Override
	public void connect( String strClientID, boolean bCleanStart, short iKeepAlive ) throws MqttException
	{
		try
		{
			if ( m_iClient != null )
			{
				m_iClient.close();
			}
			m_iClient = new org.eclipse.paho.client.mqttv3.MqttClient( m_strServerURI, strClientID, new MemoryPersistence() );
			m_iClient.setCallback( m_iPahoCallback );

			MqttConnectOptions iOptions = new MqttConnectOptions();
			iOptions.setCleanSession( bCleanStart );
			iOptions.setKeepAliveInterval( iKeepAlive );
			m_iClient.connect( iOptions );
		}
		catch ( org.eclipse.paho.client.mqttv3.MqttException e )
		{
			throw new MqttException( e );
		}
	}

	@Override
	public void registerSimpleHandler( MqttSimpleCallback iCallback )
	{
		m_iCallback = iCallback;
	}

	@Override
	public boolean isConnected()
	{
		return m_iClient != null && m_iClient.isConnected();
	}

	@Override
	public void subscribe( String[] strTopics, int[] iQos ) throws MqttException
	{
		try
		{
			m_iClient.subscribe( strTopics, iQos );
		}
		catch ( org.eclipse.paho.client.mqttv3.MqttException e )
		{
			throw new MqttException( e );
		}
	}

	/**
	 * Also called from connectionLost, when the connection is already gone: then there is
	 * nothing to close.
	 */
	@Override
	public void disconnect() throws MqttPersistenceException
	{
		try
		{
			if ( isConnected() )
			{
				m_iClient.disconnect();
			}
		}
		catch ( org.eclipse.paho.client.mqttv3.MqttException e )
		{
			throw new MqttPersistenceException( e );
		}
	}

	private MqttCallback m_iPahoCallback = new MqttCallback()
	{
		@Override
		public void connectionLost( Throwable iCause )
		{
			try
			{
				if ( m_iCallback != null )
				{
					m_iCallback.connectionLost();
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}

		@Override
		public void messageArrived( String strTopic, MqttMessage iMessage ) throws Exception
		{
			if ( m_iCallback != null )
			{
				m_iCallback.publishArrived( strTopic, iMessage.getPayload(), iMessage.getQos(), iMessage.isRetained() );
			}
		}

		@Override
		public void deliveryComplete( IMqttDeliveryToken iToken )
		{
		}
	};
}
