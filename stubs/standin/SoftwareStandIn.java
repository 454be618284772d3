/*
 * STAND-IN for the scoreboard software on the PC ("the software" in the app's code), which is not
 * available. Plain Java, no Android classes. It listens on 127.0.0.1:2751, accepts the app, sends
 * it the commands it is given and prints every command package the app sends. It also sends the
 * UDP discovery datagram that the app's automatic network mode listens for (port 2752).
 *
 * Frames, both ways (softwarecommunicate/SoftwareCommunicateThread): 0xFD, length as 4 bytes
 * little-endian (= 1 + data length), command id (1 byte), data, 0xDF. A single 0xFC byte is a
 * keep-alive: the app drops the link after 15 s without any byte, so one is sent every 5 s.
 *
 * Command line:  java standin.SoftwareStandIn [host=127.0.0.1] [port=2751]
 * then one command a line on stdin:
 *   heartbeat <matchid>              id 0x00, match id (the app compares it with its board's)
 *   open <systemid> <matchtype>      id 0x10, open match
 *   setproperties <xml|@file>        id 0x11
 *   openscoreboard <xml|@file>       id 0x12
 *   close                            id 0x13, close scoreboard
 *   control <xml|@file>              id 0x14, e.g. <controls><matchtimer .../></controls>
 *   send <id> <text>                 any id (decimal or 0x..), text as data
 *   keepalive                        one 0xFC byte
 *   announce [text] [target]         UDP discovery datagram: text (default: the listen host) to
 *                                    target:2752 (default 127.0.0.1; 255.255.255.255 only in a
 *                                    network namespace of its own)
 *   quit                             (at the end of stdin it keeps serving until killed)
 * Every package the app sends is printed as "<- id=0x21 (33) text".
 *
 * In-process (tests):  SoftwareStandIn s = new SoftwareStandIn(); s.start(2751);
 *   s.waitForApp(5000); s.open(1, "basketball"); SoftwareStandIn.Package p = s.take(5000);
 *   s.received (queue of all packages the app sent); s.stop();
 */
package standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SoftwareStandIn {

	public static final String DEFAULT_HOST = "127.0.0.1";
	public static final int DEFAULT_PORT = 2751;
	/** UDP port the app's automatic mode listens on (BroadcastReceiveThread). */
	public static final int DISCOVERY_PORT = 2752;

	/** Command ids the software sends (SoftwareCommunicateController). */
	public static final int ID_HEARTBEAT = 0x00;
	public static final int ID_OPEN_MATCH = 0x10;
	public static final int ID_SET_PROPERTIES = 0x11;
	public static final int ID_OPEN_SCOREBOARD = 0x12;
	public static final int ID_CLOSE_SCOREBOARD = 0x13;
	public static final int ID_CONTROL = 0x14;

	/** One command package the app sent. */
	public static final class Package {
		public final int id;
		public final byte[] data;

		Package(int id, byte[] data) {
			this.id = id;
			this.data = data;
		}

		public String text() {
			return new String(data, StandardCharsets.UTF_8);
		}

		@Override
		public String toString() {
			return String.format("id=0x%02X (%d) %s", id, id, text());
		}
	}

	/** Every package the app sent, oldest first. */
	public final BlockingQueue<Package> received = new LinkedBlockingQueue<Package>();
	/** Interval of the automatic keep-alive byte; 0 turns it off. */
	public volatile long keepAliveMillis = 5000;
	/** Prints connections and packages to stdout when true (main sets it). */
	public volatile boolean verbose = false;

	private ServerSocket mServer;
	private volatile Socket mClient;
	private volatile boolean mRunning;
	private String mHost = DEFAULT_HOST;

	public SoftwareStandIn start(int port) throws IOException {
		return start(DEFAULT_HOST, port);
	}

	/** Listens on host:port and accepts the app (a new connection replaces the old one). */
	public SoftwareStandIn start(String host, int port) throws IOException {
		mHost = host;
		mServer = new ServerSocket();
		mServer.setReuseAddress(true);
		mServer.bind(new InetSocketAddress(InetAddress.getByName(host), port));
		mRunning = true;
		daemon("standin-accept", this::acceptLoop);
		daemon("standin-keepalive", this::keepAliveLoop);
		return this;
	}

	public void stop() {
		mRunning = false;
		try {
			if (mServer != null) {
				mServer.close();
			}
		} catch (IOException e) {
			// already closed
		}
		// after the listener: an app that reconnects at once must not find it still open
		closeQuietly(mClient);
	}

	public boolean isConnected() {
		Socket c = mClient;
		return c != null && !c.isClosed();
	}

	/** Waits until the app is connected; false on timeout. */
	public boolean waitForApp(long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!isConnected()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	/** The next package the app sent, or null after the timeout. */
	public Package take(long timeoutMillis) throws InterruptedException {
		return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	public void heartbeat(int matchId) throws IOException {
		send(ID_HEARTBEAT, le32(matchId, new byte[0]));
	}

	public void open(int systemId, String matchType) throws IOException {
		send(ID_OPEN_MATCH, le32(systemId, matchType.getBytes(StandardCharsets.UTF_8)));
	}

	public void setProperties(String xml) throws IOException {
		send(ID_SET_PROPERTIES, xml.getBytes(StandardCharsets.UTF_8));
	}

	public void openScoreboard(String xml) throws IOException {
		send(ID_OPEN_SCOREBOARD, xml.getBytes(StandardCharsets.UTF_8));
	}

	public void close() throws IOException {
		send(ID_CLOSE_SCOREBOARD, new byte[0]);
	}

	public void control(String xml) throws IOException {
		send(ID_CONTROL, xml.getBytes(StandardCharsets.UTF_8));
	}

	public void keepAlive() throws IOException {
		write(new byte[] { (byte) 0xFC });
	}

	/** Sends one frame: 0xFD, LE32 (1 + data length), id, data, 0xDF. */
	public void send(int id, byte[] data) throws IOException {
		byte[] f = new byte[data.length + 7];
		f[0] = (byte) 0xFD;
		int len = data.length + 1;
		for (int i = 0; i < 4; i++) {
			f[1 + i] = (byte) (len >> (8 * i));
		}
		f[5] = (byte) id;
		System.arraycopy(data, 0, f, 6, data.length);
		f[f.length - 1] = (byte) 0xDF;
		write(f);
	}

	/** Sends the discovery datagram (text = the host the app should connect to) to target:2752. */
	public static void announce(String text, String target) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		try (DatagramSocket s = new DatagramSocket()) {
			s.setBroadcast(true);
			s.send(new DatagramPacket(b, b.length, InetAddress.getByName(target), DISCOVERY_PORT));
		}
	}

	private void write(byte[] bytes) throws IOException {
		Socket c = mClient;
		if (c == null) {
			throw new IOException("app not connected");
		}
		synchronized (this) {
			OutputStream out = c.getOutputStream();
			out.write(bytes);
			out.flush();
		}
	}

	private void acceptLoop() {
		while (mRunning) {
			try {
				Socket s = mServer.accept();
				s.setTcpNoDelay(true);
				closeQuietly(mClient);
				mClient = s;
				if (!mRunning) {
					// accepted as stop() ran: an open link would keep the port from the next stand-in
					closeQuietly(s);
				}
				log("app connected from " + s.getRemoteSocketAddress());
				daemon("standin-read", () -> readLoop(s));
			} catch (IOException e) {
				if (mRunning) {
					log("accept failed: " + e.getMessage());
				}
			}
		}
	}

	private void readLoop(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				int b = in.read();
				if (b < 0) {
					break;
				}
				if (b != 0xFD) {
					continue;
				}
				byte[] h = new byte[5];
				in.readFully(h);
				int len = (h[0] & 0xFF) | ((h[1] & 0xFF) << 8) | ((h[2] & 0xFF) << 16) | ((h[3] & 0xFF) << 24);
				byte[] data = new byte[Math.max(len - 1, 0)];
				in.readFully(data);
				if (in.read() != 0xDF) {
					log("frame without tail, dropped");
					continue;
				}
				Package p = new Package(h[4] & 0xFF, data);
				received.add(p);
				log("<- " + p);
			}
		} catch (IOException e) {
			// link closed
		}
		closeQuietly(s);
		if (mClient == s) {
			mClient = null;
		}
		log("app disconnected");
	}

	private void keepAliveLoop() {
		while (mRunning) {
			try {
				Thread.sleep(keepAliveMillis > 0 ? keepAliveMillis : 1000);
				if (keepAliveMillis > 0 && isConnected()) {
					keepAlive();
				}
			} catch (InterruptedException e) {
				return;
			} catch (IOException e) {
				// the reader notices the closed link
			}
		}
	}

	private void log(String s) {
		if (verbose) {
			System.out.println(s);
		}
	}

	private static byte[] le32(int v, byte[] rest) {
		byte[] b = new byte[4 + rest.length];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (v >> (8 * i));
		}
		System.arraycopy(rest, 0, b, 4, rest.length);
		return b;
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void closeQuietly(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	private static String arg(String rest) throws IOException {
		if (rest.startsWith("@")) {
			return new String(Files.readAllBytes(Paths.get(rest.substring(1))), StandardCharsets.UTF_8);
		}
		return rest;
	}

	/** Runs one stdin command line; false on quit. */
	boolean command(String line) throws IOException {
		String[] w = line.trim().split("\\s+", 3);
		String cmd = w[0].toLowerCase();
		String rest = line.trim().length() > cmd.length() ? line.trim().substring(cmd.length()).trim() : "";
		switch (cmd) {
		case "":
			break;
		case "heartbeat":
			heartbeat(Integer.parseInt(w[1]));
			break;
		case "open":
			open(Integer.parseInt(w[1]), w[2]);
			break;
		case "setproperties":
			setProperties(arg(rest));
			break;
		case "openscoreboard":
			openScoreboard(arg(rest));
			break;
		case "close":
			close();
			break;
		case "control":
			control(arg(rest));
			break;
		case "send":
			send(Integer.decode(w[1]), (w.length > 2 ? arg(w[2]) : "").getBytes(StandardCharsets.UTF_8));
			break;
		case "keepalive":
			keepAlive();
			break;
		case "announce":
			announce(w.length > 1 ? w[1] : mHost, w.length > 2 ? w[2] : DEFAULT_HOST);
			break;
		case "quit":
		case "exit":
			return false;
		default:
			System.out.println("unknown command: " + cmd);
		}
		return true;
	}

	public static void main(String[] args) throws IOException {
		String host = args.length > 0 ? args[0] : DEFAULT_HOST;
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		SoftwareStandIn s = new SoftwareStandIn();
		s.verbose = true;
		s.start(host, port);
		System.out.println("software stand-in listening on " + host + ":" + port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				if (!s.command(line)) {
					s.stop();
					return;
				}
			} catch (IOException | RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
		// end of stdin: keep serving (and printing) until killed
		while (true) {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
				break;
			}
		}
		s.stop();
	}
}
