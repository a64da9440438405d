// Stand-in for the mod's update server (outside code, not part of this project): it answers the update-check requests
// that come to a UDP port of this machine from what it is given - its latest version and an optional message - by
// reading each request as the protocol lays it out. A request that does not carry the nonce this server gave its
// sender gets a new nonce; with it, the answer is "latest" or "outdated" (with the message and its Ed25519 signature,
// made with the key the seed gives, when there is a message).
package updateserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer implements Runnable, Closeable {
	static final int MAGIC = 0x7153ACA3;
	/** Answer kinds by their number on the wire; a kind with a message is the plain kind + 4. */
	static final String[] KINDS = { "latest", "outdated", "info", "nonce" };
	static final int NONCE = 3, WITH_MESSAGE = 4;

	private final DatagramSocket socket;
	private final int[] latest;
	private final String message;
	private final byte[] seed;
	private final Map<SocketAddress, Integer> nonces = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** Port 0 takes a free port; seed: the 32 bytes of the signing key (null: a random one). */
	public UpdateServer(int port, String latest, String message, byte[] seed) throws IOException {
		this.latest = parts(latest);
		this.message = message;
		this.seed = seed != null ? seed : random.generateSeed(32);
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	public int port() {
		return socket.getLocalPort();
	}

	static int[] parts(String version) {
		return Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray();
	}

	@Override
	public void run() {
		byte[] buffer = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				byte[] answer = answer(packet);
				if (answer != null) {
					socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
				}
			} catch (IOException | GeneralSecurityException e) {
				if (!socket.isClosed()) System.err.println("update server stand-in: " + e);
			}
		}
	}

	/** The answer to one request; null (no answer) for what is not a request. */
	synchronized byte[] answer(DatagramPacket packet) throws IOException, GeneralSecurityException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.getData(), packet.getOffset(), packet.getLength()));
		if (packet.getLength() < 5 || in.readInt() != MAGIC || in.read() != 1) {
			return null;
		}
		int nonce = in.readInt();
		in.read(); // major
		in.readShort(); // minor
		int flags = in.read();
		int[] version = new int[in.read()];
		for (int i = 0; i < version.length; i++) version[i] = in.read();
		in.read(); // build
		String[] strings = new String[7]; // mod id, name, url, description, authors, credits, changelog
		for (int i = 0; i < strings.length; i++) {
			byte[] text = new byte[in.read()];
			in.readFully(text);
			strings[i] = new String(text, StandardCharsets.ISO_8859_1);
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(MAGIC);
		Integer given = nonces.remove(packet.getSocketAddress());
		int kind;
		if (given == null || given != nonce) {
			int issued = random.nextInt();
			nonces.put(packet.getSocketAddress(), issued);
			out.write(kind = NONCE);
			out.writeInt(issued);
		} else {
			kind = compare(latest, version) > 0 ? 1 : 0;
			out.write(message == null ? kind : kind + WITH_MESSAGE);
			if (message != null) {
				out.writeUTF(message);
				Signature signer = Signature.getInstance("Ed25519");
				signer.initSign(KeyFactory.getInstance("Ed25519").generatePrivate(new PKCS8EncodedKeySpec(pkcs8(seed))));
				signer.update(bytes.toByteArray());
				out.write(signer.sign());
			}
		}
		System.out.println("update server stand-in: " + strings[0] + " " + String.join(".", Arrays.stream(version).mapToObj(String::valueOf).toArray(String[]::new))
				+ " (flags " + flags + "): " + KINDS[kind] + (message != null && kind != NONCE ? " with the message" : ""));
		return bytes.toByteArray();
	}

	/** An Ed25519 private key as PKCS#8 bytes: a fixed header, then the 32-byte seed. */
	static byte[] pkcs8(byte[] seed) {
		byte[] key = Arrays.copyOf(new byte[] { 0x30, 0x2e, 0x02, 0x01, 0x00, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x04, 0x22, 0x04, 0x20 }, 48);
		System.arraycopy(seed, 0, key, 16, 32);
		return key;
	}

	static int compare(int[] a, int[] b) {
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int d = Integer.compare(i < a.length ? a[i] : 0, i < b.length ? b[i] : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	@Override
	public void close() {
		socket.close();
	}

	/** --latest version [--port n] [--message text] [--seed 64 hex digits] */
	public static void main(String[] args) throws IOException {
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
		if (!options.containsKey("--latest")) {
			System.err.println("usage: --latest <version> [--port <port>, default 27315] [--message <text>] [--seed <64 hex digits>]");
			System.exit(2);
		}
		String hex = options.get("--seed");
		byte[] seed = hex == null ? null : new byte[32];
		for (int i = 0; seed != null && i < 32; i++) seed[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		UpdateServer server = new UpdateServer(Integer.parseInt(options.getOrDefault("--port", "27315")), options.get("--latest"),
				options.get("--message"), seed);
		System.out.println("update server stand-in on 127.0.0.1:" + server.port() + ", latest version " + options.get("--latest"));
		server.run();
	}
}
