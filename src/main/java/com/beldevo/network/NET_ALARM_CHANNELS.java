/*
 * Pairs a GUID node identifier with a name that starts empty, not null.
 */
package com.beldevo.network;

class NET_ALARM_CHANNELS {

	public GUID nodeID;
	public String name = "";

}
