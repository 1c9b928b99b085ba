package com.beldevo.network;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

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

	/** The stand-ins started by "standin" steps, by HTTP port. */
	static final Map<Integer, Device> started = new TreeMap<Integer, Device>();

	/**
	 * The start command's "standin" step (AppLauncher): stand-in devices in the app's own process,
	 * user admin, password 123456.
	 * <pre>
	 * standin dvr3 HTTPPORT PORT CHANNELS [TYPE]  start a DVR3 (type 6, or 9)
	 * standin dvr2 HTTPPORT PORT CHANNELS         start a DVR2
	 * standin stop HTTPPORT                       stop it: its connections drop (the device goes offline)
	 * standin start HTTPPORT                      start it again
	 * standin alarm HTTPPORT KIND CHANNELS        the DVR3 reports KIND (videoloss, motion, sensor) on
	 *                                             CHANNELS (1,3 ...; 0: none, the alarm ends)
	 * </pre>
	 */
	public static void step(String line) throws IOException {
		String[] w = line.trim().split("\\s+");
		int httpPort = Integer.parseInt(w[1]);
		Device d = started.get(httpPort);
		switch (w[0]) {
		case "dvr3":
		case "dvr2":
			d = w[0].equals("dvr3") ? dvr3(w.length > 4 ? Integer.parseInt(w[4]) : 6, "admin", "123456", httpPort, Integer.parseInt(w[2]),
					Integer.parseInt(w[3])) : dvr2("admin", "123456", httpPort, Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			started.put(httpPort, d);
			// fall through: start it
		case "start":
			d.start();
			System.out.println(d.name + " type " + d.type + " at " + d.getAddress() + " (port " + d.getPort() + ") started");
			break;
		case "stop":
			d.stop();
			System.out.println(d.name + " at " + d.getAddress() + " stopped");
			break;
		case "alarm": {
			int cmdType = w[2].equals("videoloss") ? 150994945 : w[2].equals("motion") ? 150994946 : 150994947;
			int mask = 0;
			for (String ch : w[3].split(","))
				mask |= Integer.parseInt(ch) > 0 ? 1 << (Integer.parseInt(ch) - 1) : 0;
			((StandInDVR3) d).pushAlarm(cmdType, 0, mask);
			System.out.println(d.name + " at " + d.getAddress() + " reports " + w[2] + " on channels " + w[3]);
			break;
		}
		default:
			throw new IllegalArgumentException("unknown standin step: " + line);
		}
	}
}
