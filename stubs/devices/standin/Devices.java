package standin;

import com.beldevo.network.StandInLanSearch;
import com.beldevo.network.StandIns;

/**
 * Starts every stand-in device on 127.0.0.1 and prints, for each, the address to type in the app
 * (HTTP port of /server.js), its protocol port, server type, user and password. Runs until killed.
 * One line per device in devices(): that is where a new device type is added.
 */
public class Devices {
	static Device[] devices() {
		return new Device[] {
			// the app's own demo device (GlobalUnit.m_strDefServerAddress, which start-app.sh points here)
			StandIns.dvr3(6, "user", "DEFAULT_PASSWORD", 8001, 9001, 4),
			StandIns.dvr2("admin", "123456", 8005, 9005, 4),
			StandIns.dvr3(6, "admin", "123456", 8006, 9006, 4),
			StandIns.dvr3(9, "admin", "123456", 8009, 9009, 4),
			StandIns.dvr4("admin", "123456", 8008, 9008, 2, 2),
			StandIns.ipCamera("admin", "123456", 8007, 9007),
			StandIns.newCard("admin", "123456", 8004, 9004, 4),
			StandIns.nvms("admin", "123456", 8010, 9010, "Front door", "Yard", "Garage", "Hall"),
		};
	}

	public static void main(String[] args) throws Exception {
		System.out.println(String.format("%-8s %-20s %-6s %-5s %-10s %s", "name", "address", "port", "type", "user", "password"));
		Device[] devices = devices();
		for (Device d : devices) {
			d.start();
			System.out.println(String.format("%-8s %-20s %-6d %-5d %-10s %s", d.name, d.getAddress(), d.getPort(), d.type, d.user, d.password));
		}
		// "lan": they also answer the LAN search (only inside a network namespace: stubs/radar-netns.sh)
		if (args.length > 0 && args[0].equals("lan"))
			new StandInLanSearch(devices).start();
		Thread.currentThread().join();
	}
}
