package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for a recorder or camera on the network (not the device itself): the shared part of
 * every stand-in device. It answers GET /server.js on its HTTP port with ServerType= and NetPort=
 * (as the app's HttpEngine parses them), optionally behind HTTP Digest auth, and accepts the
 * app's connections on its protocol port, each served by serve() on its own thread. Everything
 * listens on 127.0.0.1 only.
 *
 * A new device type: extend Device, implement serve(Socket), override serverJs() (type 4) or
 * digest() (a device that asks for Digest auth first) where needed, and add one line to
 * Devices.devices().
 */
public abstract class Device {
	public static final String HOST = "127.0.0.1";

	public final String name;
	public final int type;
	public final String user;
	public final String password;
	private final int wantedHttpPort;
	private final int wantedPort;
	private ServerSocket http;
	private ServerSocket tcp;
	private volatile boolean running;
	private final List<Socket> clients = new ArrayList<Socket>();

	/** httpPort / port 0: any free port. */
	protected Device(String name, int type, String user, String password, int httpPort, int port) {
		this.name = name;
		this.type = type;
		this.user = user;
		this.password = password;
		this.wantedHttpPort = httpPort;
		this.wantedPort = port;
	}

	/** Serves one connection of the app on the protocol port; returns when it is done. */
	protected abstract void serve(Socket socket) throws IOException;

	/** The body of /server.js. */
	protected String serverJs() {
		return "ServerType=" + type + ";\nNetPort=" + getPort() + ";\n";
	}

	/** True: /server.js answers 401 with a Digest challenge, and only /cgi/server.js with the right answer gets the body. */
	protected boolean digest() {
		return false;
	}

	public Device start() throws IOException {
		InetAddress loopback = InetAddress.getByName(HOST);
		http = new ServerSocket(wantedHttpPort, 50, loopback);
		tcp = new ServerSocket(wantedPort, 50, loopback);
		running = true;
		accept(http, true);
		accept(tcp, false);
		return this;
	}

	public void stop() {
		running = false;
		try {
			http.close();
			tcp.close();
		} catch (IOException e) {
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			clients.clear();
		}
	}

	public int getHttpPort() {
		return http.getLocalPort();
	}

	public int getPort() {
		return tcp.getLocalPort();
	}

	/** What the user types as the device address in the app. */
	public String getAddress() {
		return HOST + ":" + getHttpPort();
	}

	private void accept(final ServerSocket server, final boolean bHttp) {
		Thread t = new Thread(name + (bHttp ? " http" : " tcp")) {
			public void run() {
				while (running) {
					final Socket s;
					try {
						s = server.accept();
					} catch (IOException e) {
						return;
					}
					synchronized (clients) {
						clients.add(s);
					}
					Thread c = new Thread(name + " client") {
						public void run() {
							try {
								if (bHttp)
									serveHttp(s);
								else {
									s.setTcpNoDelay(true);
									serve(s);
								}
							} catch (IOException e) {
							} finally {
								try {
									s.close();
								} catch (IOException e) {
								}
								synchronized (clients) {
									clients.remove(s);
								}
							}
						}
					};
					c.setDaemon(true);
					c.start();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static final String REALM = "standin";

	private void serveHttp(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		String nonce = Long.toHexString(System.nanoTime());
		while (true) {
			String request = readLine(in);
			if (request == null || request.isEmpty())
				return;
			Map<String, String> headers = new HashMap<String, String>();
			String line;
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				int i = line.indexOf(':');
				if (i > 0)
					headers.put(line.substring(0, i).trim().toLowerCase(), line.substring(i + 1).trim());
			}
			String[] parts = request.split(" ");
			String path = parts.length > 1 ? parts[1] : "";
			if (path.startsWith("http://"))
				path = path.substring(path.indexOf('/', 7));
			if (digest() && !(path.equals("/cgi/server.js") && digestOk(headers.get("authorization"), nonce))) {
				// the challenge is the first header line: the app reads realm, nonce and qop from it
				write(out, "HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Digest realm=\"" + REALM + "\", nonce=\""
						+ nonce + "\", qop=\"auth,auth-int\"\r\nContent-Length: 0\r\n\r\n", "");
			} else if (path.equals("/server.js") || path.equals("/cgi/server.js")) {
				write(out, "HTTP/1.1 200 OK\r\nContent-Type: application/javascript\r\n", serverJs());
			} else {
				write(out, "HTTP/1.1 404 Not Found\r\n", "");
			}
		}
	}

	private boolean digestOk(String header, String nonce) {
		if (header == null || !header.startsWith("Digest "))
			return false;
		Map<String, String> p = new HashMap<String, String>();
		for (String part : header.substring(7).split(",")) {
			int i = part.indexOf('=');
			if (i > 0)
				p.put(part.substring(0, i).trim(), part.substring(i + 1).trim().replace("\"", ""));
		}
		String ha1 = md5(user + ":" + REALM + ":" + password);
		String ha2 = md5("GET:" + p.get("uri"));
		String expected = md5(ha1 + ":" + nonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2);
		return user.equals(p.get("username")) && nonce.equals(p.get("nonce")) && expected.equals(p.get("response"));
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void write(OutputStream out, String head, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
		String h = head;
		if (!h.contains("Content-Length"))
			h += "Content-Length: " + b.length + "\r\n\r\n";
		out.write(h.getBytes(StandardCharsets.ISO_8859_1));
		out.write(b);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n')
				return sb.toString();
			if (c != '\r')
				sb.append((char) c);
		}
		return sb.length() > 0 ? sb.toString() : null;
	}
}
