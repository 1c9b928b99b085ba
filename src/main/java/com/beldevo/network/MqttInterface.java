/*
 * Callbacks MQTTConnection calls for parsed push messages and connection state.
 */
package com.beldevo.network;

interface MqttInterface
{
	void PublishArrived( PUSH_RECEIVE_MESSAGE_INFO iMessage );
	void ConnectState( boolean bState);
}
