package com.beldevo.network;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the stand-ins for the outside servers on 127.0.0.1 and keeps them running:
 *   update=PORT version=V file=PATH   the client-update server (UpdateServer), offering version V
 *                                     and serving the file PATH as its update
 *   rate=BYTES                        (with update=) the update file at BYTES a second
 *   pnts=PORT                         the push registration server (PntsServer); the update server
 *                                     hands out 127.0.0.1 and this port (below 32768: the app holds
 *                                     it in a short)
 *   relay=PORT device=NUMBER@HOST:PORT:VERSION ...
 *                                     the NAT traversal relay (NatRelay) and the devices it reaches
 * e.g. java -cp target/classes:target/test-classes com.beldevo.network.OutsideServers
 *        update=8580 version=9.9 file=update.apk pnts=7020 relay=8989 device=N1234567890A@127.0.0.1:6036:3
 * The app is pointed at them with -Dbeltalia.update.host=127.0.0.1:8580 and the traversal address
 * 127.0.0.1:8989 (GlobalUnit.m_strTraversalAddress).
 */
public class OutsideServers
{
	public static void main(String[] args) throws Exception
	{
		String strVersion = "9.9";
		String strFile = null;
		int iUpdatePort = -1, iPntsPort = -1, iRelayPort = -1, iRate = 0;
		NatRelay iRelay = null;

		for (String strArg : args)
		{
			String strValue = strArg.substring(strArg.indexOf('=') + 1);
			if (strArg.startsWith("update="))
				iUpdatePort = Integer.parseInt(strValue);
			else if (strArg.startsWith("version="))
				strVersion = strValue;
			else if (strArg.startsWith("file="))
				strFile = strValue;
			else if (strArg.startsWith("rate="))
				iRate = Integer.parseInt(strValue);
			else if (strArg.startsWith("pnts="))
				iPntsPort = Integer.parseInt(strValue);
			else if (strArg.startsWith("relay="))
				iRelayPort = Integer.parseInt(strValue);
		}

		PntsServer iPnts = (iPntsPort >= 0) ? new PntsServer(iPntsPort) : null;
		if (iPnts != null)
			System.out.println("PNTS stand-in on 127.0.0.1:" + iPnts.GetPort());
		if (iUpdatePort >= 0)
		{
			byte[] iUpdateFile = (strFile == null) ? new byte[0] : Files.readAllBytes(Paths.get(strFile));
			UpdateServer iUpdate = new UpdateServer(iUpdatePort, strVersion, iUpdateFile,
					iPnts == null ? null : "127.0.0.1", iPnts == null ? 0 : iPnts.GetPort());
			iUpdate.SetRate(iRate);
			System.out.println("update stand-in on 127.0.0.1:" + iUpdate.GetPort() + ", version " + strVersion);
		}
		if (iRelayPort >= 0)
		{
			iRelay = new NatRelay(iRelayPort);
			System.out.println("relay stand-in on 127.0.0.1:" + iRelay.GetPort());
		}
		for (String strArg : args)
		{
			if (strArg.startsWith("device=") && iRelay != null)
			{
				// NUMBER@HOST:PORT:VERSION
				String[] strParts = strArg.substring(7).split("[@:]");
				iRelay.AddDevice(strParts[0], strParts[1], Integer.parseInt(strParts[2]), Integer.parseInt(strParts[3]));
				System.out.println("relay: " + strParts[0] + " -> " + strParts[1] + ":" + strParts[2] + ", version " + strParts[3]);
			}
		}
		Thread.currentThread().join();
	}
}
