package miteren;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable;
import net.i2p.crypto.eddsa.spec.EdDSAPrivateKeySpec;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import org.junit.Test;
import updateserver.UpdateServer;

/** The update check against the update server stand-in and against answers made by hand; the chat markup of its messages. */
public class UpdateCheckTest {
	static final byte[] SEED = new byte[32];

	/** One check of this copy (2.0.151) against an update server stand-in that knows latest and has message. */
	static UpdateCheckState check(String latest, String message, byte[] seed) throws Exception {
		try (UpdateServer server = new UpdateServer(0, latest, message, seed)) {
			new Thread(server).start();
			UpdateCheckState state = new UpdateCheckState();
			UpdateChecker.check(state, "127.0.0.1:" + server.port(), UpdateChecker.versionInfo(false), 5000);
			assertTrue(state.active);
			return state;
		}
	}

	@Test
	public void answersOfTheServerStandIn() throws Exception {
		// the nonce round, then the versions compared
		assertEquals(ResultType.LATEST, check("2.0.151", null, null).result);
		assertEquals(ResultType.LATEST, check("1.9", null, null).result);
		assertEquals(ResultType.OUTDATED, check("2.0.152", null, null).result);
		// the mod's key is all zeros: every signed message is refused
		UpdateCheckState refused = check("2.1", "hello", SEED);
		assertEquals(ResultType.BAD_SIGNATURE, refused.result);
		assertNull(refused.messages);
		assertFalse(ModUtils.isOutdated(refused));
	}

	/** Answers made by hand: magic, kind, payload; each request is answered with the next answer (nonces repeat). */
	static int answer(byte[]... answers) throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try {
					for (byte[] a : answers) {
						DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
						socket.receive(p);
						socket.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
					}
				} catch (Exception e) {
					// closed
				}
			}).start();
			UpdateCheckState state = new UpdateCheckState();
			UpdateChecker.check(state, "127.0.0.1:" + socket.getLocalPort(), UpdateChecker.versionInfo(true), 300);
			return state.result;
		}
	}

	static byte[] bytes(int... b) {
		byte[] r = new byte[b.length + 4];
		r[0] = 0x71; r[1] = 0x53; r[2] = (byte) 0xAC; r[3] = (byte) 0xA3;
		for (int i = 0; i < b.length; i++) r[i + 4] = (byte) b[i];
		return r;
	}

	@Test
	public void malformedUnknownAndMissingAnswers() throws Exception {
		assertEquals(ResultType.MALFORMED, answer(new byte[] { 1, 2, 3 }));
		assertEquals(ResultType.MALFORMED, answer(bytes(2, 1))); // info: major and a two-byte minor
		assertEquals(ResultType.MALFORMED, answer(bytes(3, 0, 0))); // nonce: four bytes
		assertEquals(ResultType.MALFORMED, answer(bytes(4))); // a message kind without its text
		assertEquals(ResultType.UNKNOWN_REQUEST, answer(bytes(9)));
		assertEquals(ResultType.NONCE, answer(bytes(3, 0, 0, 0, 7), bytes(3, 0, 0, 0, 8))); // one nonce round only
		assertEquals(ResultType.IO_ERROR, answer()); // no answer within the time
		// info: the server's major.minor; the same as this copy's 2.0 or a lower one is the latest
		assertEquals(ResultType.LATEST, answer(bytes(2, 1, 0, 9)));
		assertEquals(ResultType.LATEST, answer(bytes(2, 2, 0, 0)));
		assertEquals(ResultType.OUTDATED, answer(bytes(2, 2, 0, 1)));
		assertEquals(ResultType.OUTDATED, answer(bytes(1)));
	}

	static Style style(ITextComponent line, int sibling) {
		return ((TextComponentString) line).siblings.get(sibling).func_150256_b();
	}

	@Test
	public void signedMessagesAndTheirMarkup() throws Exception {
		byte[] key = new EdDSAPrivateKeySpec(SEED, EdDSANamedCurveTable.getByName("Ed25519")).getA().toByteArray();
		System.arraycopy(key, 0, UpdateCheckState.signingKey, 0, 32); // a key for this test only
		try {
			assertEquals(ResultType.BAD_SIGNATURE, check("2.0", "hi", Arrays.copyOf(new byte[] { 9 }, 32)).result); // another key
			UpdateCheckState state = check("3.0", "[b]bold[/b] [i]i[/i][u]u[/u][s]s[/s]\r\n\n[color=f80]gold[/color] [color=00ff7f]green[/color] [color=zz]none[/color]\n"
					+ "[url]example.org/a[/url] [url=https://e.org/]site[/url]\n\\[b]not[/b] [b]open", SEED);
			assertEquals(ResultType.OUTDATED, state.result);
			List<ITextComponent> lines = state.messages;
			assertEquals(4, lines.size()); // blank lines dropped
			assertEquals("bold ius", lines.get(0).func_150260_c());
			Style b = style(lines.get(0), 0);
			assertTrue(b.bold && b.italic == null);
			assertTrue(style(lines.get(0), 2).italic && style(lines.get(0), 3).underlined && style(lines.get(0), 4).strikethrough);
			// colours: the nearest of the 16 (f80 is ff8800); a value that is no colour is black
			assertEquals(TextFormatting.GOLD, style(lines.get(1), 0).color);
			assertEquals(TextFormatting.GREEN, style(lines.get(1), 2).color);
			assertEquals(TextFormatting.BLACK, style(lines.get(1), 4).color);
			// links: the text or the value, with http:// added when there is no scheme
			assertEquals("http://example.org/a", style(lines.get(2), 0).clickEvent.value);
			assertEquals("https://e.org/", style(lines.get(2), 2).clickEvent.value);
			assertEquals("site", ((TextComponentString) lines.get(2)).siblings.get(2).func_150260_c());
			// an escaped bracket and tags that are not closed stay text, once
			assertEquals("\\[b]not[/b] [b]open", lines.get(3).func_150260_c());
			assertNull(lines.get(3).func_150256_b().bold);
		} finally {
			Arrays.fill(UpdateCheckState.signingKey, (byte) 0);
		}
	}
}
