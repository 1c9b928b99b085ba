package com.beldevo.network;

/**
 * What a Server* class reports to its Login: 0 with the DeviceItem on login success, 1 on a login
 * failure (GlobalUnit.iLoginFailCode holds the device's code), 101 when the socket drops.
 */
public interface SocketInterface
{
	void onSocketInformation(int iState, DeviceItem pItem);
}
