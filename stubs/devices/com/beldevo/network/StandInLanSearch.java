package com.beldevo.network;

import com.beldevo.server.ServerTool;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Device;

/**
 * Stands in for the devices of a LAN answering the app's device search (ServerLocal): the old
 * search (MultiCastInfo, "MHED", group 234.55.55.55 port 23456) is answered with a MultiCastInfo
 * per device, the 4.0 search (TVT_MULTICAST_HEAD "TMHF" cmd 0, group 234.151.151.1 port 32768) with
 * TVT_MULTICAST_HEAD cmd 1 + TVT_MULTICAST_DEVICE_INFO; devices of types 8 and 10 answer the 4.0
 * form, the others the old one. The answers go to the group, as the app listens there.
 *
 * Its multicast never leaves into a real network: start() refuses to run unless the loopback is
 * the only interface that is up, as in a network namespace made with `ip netns add`
 * (stubs/radar-netns.sh). reply() builds the answer bytes without any network, for the tests.
 */
public class StandInLanSearch {
	static final String GROUP = "234.55.55.55";
	static final int PORT = 23456;
	static final String GROUP4 = "234.151.151.1";
	static final int PORT4 = 32768;

	private final List<byte[]> answers = new ArrayList<byte[]>();
	private final List<byte[]> answers4 = new ArrayList<byte[]>();
	private MulticastSocket socket;
	private MulticastSocket socket4;

	/** Answers for the given (started) stand-in devices, at 127.0.0.1 and their HTTP port. */
	public StandInLanSearch(Device... devices) throws IOException {
		for (Device d : devices)
			(isVersion4(d.type) ? answers4 : answers).add(reply(d.name, Device.HOST, d.getHttpPort(), d.type));
	}

	static boolean isVersion4(int type) {
		return type == 8 || type == 10;
	}

	/** The answer of one device: MultiCastInfo, or TVT_MULTICAST_HEAD + TVT_MULTICAST_DEVICE_INFO for types 8 and 10. Software 1.2.3. */
	public static byte[] reply(String name, String ip, int httpPort, int type) throws IOException {
		byte[] addr = InetAddress.getByName(ip).getAddress();
		int ipaddr = ServerTool.le_byteArray2int(addr, 0);	// the address bytes in network order
		byte[] strName = name.getBytes(StandardCharsets.UTF_8);
		if (!isVersion4(type)) {
			MultiCastInfo info = new MultiCastInfo();
			info.head = ServerLocal.FLAG_MULTIHEAD;
			info.cmd = ServerLocal.MULTICAST_CMD_SEARCH;
			info.ver = ServerLocal.MULTICAST_VER;
			info.ipaddr = ipaddr;
			info.softver = 0x01020300;
			info.deviceType = type == 7 ? 2 : 0;		// IPC, DVR
			info.productType = type;
			info.nHttpPort = httpPort;
			System.arraycopy(strName, 0, info.DevName, 0, strName.length);
			return info.serialize();
		}
		TVT_MULTICAST_HEAD head = new TVT_MULTICAST_HEAD();
		head.headFlag = ServerLocal.FLAG_MULTIHEAD4;
		head.cmd = 1;
		head.paramLen = TVT_MULTICAST_DEVICE_INFO.GetStructSize();
		// TVT_MULTICAST_DEVICE_INFO: size, masterVer, productType, deviceID, ipv4Addr, subNetMask, gateway,
		// httpPort, dataPort (shorts), ipv6Addr[16], macAddr[8], 8 shorts, productID, softwareVer, deviceName, deviceSN (68 each)
		byte[] b = new byte[TVT_MULTICAST_DEVICE_INFO.GetStructSize()];
		ServerTool.le_int2byteArray(b.length, b, 0);
		ServerTool.le_int2byteArray((int) ServerLocal.TVT_MASTER_VER_4_0_0, b, 4);
		ServerTool.le_int2byteArray(type == 10 ? 3 : 1, b, 8);		// NVR, DVR
		ServerTool.le_int2byteArray(ipaddr, b, 16);
		ServerTool.le_short2byteArray((short) httpPort, b, 28);
		byte[] strVer = "1.2.3".getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(strVer, 0, b, 140, strVer.length);
		System.arraycopy(strName, 0, b, 208, strName.length);
		return StandInIPCamera.concat(head.serialize(), b);
	}

	/** Whether the loopback is the only interface that is up (a network namespace of its own). */
	static boolean onlyLoopback() throws IOException {
		for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (i.isUp() && !i.isLoopback())
				return false;
		}
		return true;
	}

	public StandInLanSearch start() throws IOException {
		if (!onlyLoopback())
			throw new IOException("an interface other than the loopback is up: the search is answered only inside a network namespace of its own");
		socket = new MulticastSocket(PORT);
		socket.joinGroup(InetAddress.getByName(GROUP));
		socket4 = new MulticastSocket(PORT4);
		socket4.joinGroup(InetAddress.getByName(GROUP4));
		answer(socket, false);
		answer(socket4, true);
		return this;
	}

	public void stop() {
		if (socket != null)
			socket.close();
		if (socket4 != null)
			socket4.close();
	}

	private void answer(final MulticastSocket s, final boolean bVersion4) {
		Thread t = new Thread("LAN search " + (bVersion4 ? "4.0" : "old")) {
			public void run() {
				byte[] buf = new byte[1024];
				while (!s.isClosed()) {
					try {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						s.receive(p);
						// a search, not an answer (ours come back from the group too)
						boolean bSearch = bVersion4
								? p.getLength() >= 16 && ServerTool.le_byteArray2int(buf, 0) == ServerLocal.FLAG_MULTIHEAD4 && ServerTool.le_byteArray2int(buf, 8) == 0
								: p.getLength() >= 16 && ServerTool.le_byteArray2int(buf, 0) == ServerLocal.FLAG_MULTIHEAD && ServerTool.le_byteArray2int(buf, 12) == 0;
						if (!bSearch)
							continue;
						for (byte[] a : bVersion4 ? answers4 : answers)
							s.send(new DatagramPacket(a, a.length, InetAddress.getByName(bVersion4 ? GROUP4 : GROUP), bVersion4 ? PORT4 : PORT));
					} catch (IOException e) {
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
