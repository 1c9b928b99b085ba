package com.beldevo.network;

import standin.Device;

/**
 * Makes the stand-in devices of this package (they use the app's package-private structs) for
 * standin.Devices and for the tests.
 */
public class StandIns {
	public static Device dvr2(String user, String password, int httpPort, int port, int channels) {
		return new StandInDVR2(user, password, httpPort, port, channels);
	}

	public static Device dvr3(int type, String user, String password, int httpPort, int port, int channels) {
		return new StandInDVR3(type, user, password, httpPort, port, channels);
	}

	public static Device dvr4(String user, String password, int httpPort, int port, int localChannels, int netChannels) {
		return new StandInDVR4(user, password, httpPort, port, localChannels, netChannels);
	}

	public static Device ipCamera(String user, String password, int httpPort, int port) {
		return new StandInIPCamera(user, password, httpPort, port);
	}

	public static Device newCard(String user, String password, int httpPort, int port, int channels) {
		return new StandInNewCard(user, password, httpPort, port, channels);
	}

	public static Device nvms(String user, String password, int httpPort, int port, String... channelNames) {
		return new StandInNVMS(user, password, httpPort, port, channelNames);
	}
}
