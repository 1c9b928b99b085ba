package com.beldevo.network;

/**
 * The screen that GlobalUnitItem tells about devices logging in and dropping off.
 */
public interface LoginInterface
{
	void onLoginInformation(String strAddress, String username, int iChannelCount, boolean bDeviceLogin);

	void onLoginSocketDisConnect(String strAddress);
}
