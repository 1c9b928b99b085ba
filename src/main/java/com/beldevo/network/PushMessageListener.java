/*
 * Callbacks for a received push record and for a device login broadcast.
 */
package com.beldevo.network;

interface PushMessageListener
{
	void PushReceiveMessage(PUSH_RECEIVE_MESSAGE_INFO iOneData);
	
	void PushDeviceMessage();
	
}
