package miteren.launch;

import static org.junit.Assert.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.zip.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/** The launcher without the mod, in this JVM: version JSON with a parent, downloads from 127.0.0.1, natives. */
public class LauncherTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Map<String, byte[]> served = new HashMap<>();
	private final List<String> requests = new ArrayList<>();
	private HttpServer server;
	private String base;
	private final String os = PlatformDetector.getPlatform().osName;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath();
			requests.add(path);
			byte[] body = served.get(path);
			x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				x.getResponseBody().write(body);
			x.close();
		});
		server.createContext("/cut/", x -> { // a download that breaks off partway
			x.sendResponseHeaders(200, 1000);
			x.getResponseBody().write(new byte[10]);
			x.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static byte[] zip(String... namesAndContents) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				z.putNextEntry(new ZipEntry(namesAndContents[i]));
				z.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return out.toByteArray();
	}

	/** A "downloads" artifact served at path, as the launcher's JSON describes it. */
	private String artifact(String path, byte[] content) throws Exception {
		served.put(path, content);
		StringBuilder sha1 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(content))
			sha1.append(String.format("%02x", b));
		return "{\"url\": \"" + base + path + "\", \"sha1\": \"" + sha1 + "\", \"size\": " + content.length + "}";
	}

	private Path launcherDir() throws IOException {
		Path mc = tmp.newFolder("mc").toPath();
		Files.createDirectories(mc.resolve("assets"));
		Files.createDirectories(mc.resolve("libraries"));
		Files.createDirectories(mc.resolve("versions/1.12.2"));
		Files.copy(Paths.get(System.getProperty("stubs.client")), mc.resolve("versions/1.12.2/1.12.2.jar"));
		return mc;
	}

	@Test
	public void launchesFromVersionJsonWithParent() throws Throwable {
		Path mc = launcherDir();
		String child = "1.12.2-forge1.12.2-14.23.5.2847";
		byte[] lib = zip("a.txt", "library");
		Path libFile = mc.resolve("libraries/com/example/lib/1.0/lib-1.0.jar");
		Files.createDirectories(libFile.getParent());
		Files.write(libFile, "corrupt".getBytes()); // fails the check, so it is downloaded again
		served.put("/maven/net/minecraftforge/forge/1.12.2/forge-1.12.2.jar", zip("b.txt", "forge"));
		Files.write(mc.resolve("versions/1.12.2/1.12.2.json"), ("{\"id\": \"1.12.2\", \"mainClass\": \"parent.Main\","
				+ " \"assets\": \"1.12\", \"libraries\": ["
				+ "{\"name\": \"com.example:lib:1.0\", \"downloads\": {\"artifact\": " + artifact("/lib.jar", lib) + "}},"
				+ "{\"name\": \"org.lwjgl:platform:2.9\", \"natives\": {\"" + os + "\": \"natives-x\"},"
				+ " \"extract\": {\"exclude\": [\"META-INF/\"]}, \"downloads\": {\"classifiers\": {\"natives-x\": "
				+ artifact("/natives.jar", zip("META-INF/MANIFEST.MF", "x", System.mapLibraryName("foo"), "native", "sub/bar.txt", "in a folder")) + "}}},"
				+ "{\"name\": \"com.example:elsewhere:1.0\", \"rules\": [{\"action\": \"allow\"},"
				+ " {\"action\": \"disallow\", \"os\": {\"name\": \"" + os + "\"}}]}]}").getBytes());
		Files.createDirectories(mc.resolve("versions/" + child));
		Files.write(mc.resolve("versions/" + child + "/" + child + ".json"), ("{\"id\": \"" + child
				+ "\", \"inheritsFrom\": \"1.12.2\", \"mainClass\": \"net.minecraft.client.main.Main\", \"libraries\": ["
				+ "{\"name\": \"net.minecraftforge:forge:1.12.2\", \"url\": \"" + base + "/maven/\"}]}").getBytes());
		Path fc = tmp.newFolder("fc").toPath();
		Files.createDirectories(fc.resolve("miteren"));

		String out = runMain("--username", "u", "--width=854", "--assetsDir", mc.resolve("assets").toString(),
				"--fcl-mcl-version", child, "--fcl-class-path", fc.toString(), "--fcl-skip-fc", "--", "--raw=1");

		assertTrue(out, out.contains("stand-in client args: [--username, u, --width, 854, --assetsDir, "
				+ mc.resolve("assets") + ", --raw=1, --version, " + child + "]"));
		assertTrue(out, out.contains("stand-in client loader: miteren.launch.LaunchClassLoader"));
		assertArrayEquals(lib, Files.readAllBytes(libFile));
		assertTrue(Files.exists(mc.resolve("libraries/net/minecraftforge/forge/1.12.2/forge-1.12.2.jar")));
		assertFalse(requests.toString(), requests.toString().contains("elsewhere"));
		assertTrue(Arrays.asList(Launcher.getLoader().getURLs()).contains(libFile.toUri().toURL()));
		Path tempDir = Launcher.lockDir;
		assertEquals(tempDir.resolve(System.mapLibraryName("foo")).toString(), Launcher.getLoader().findLibrary("foo"));
		assertFalse(Files.exists(tempDir.resolve("META-INF")));
		assertTrue(Files.exists(tempDir.resolve("sub/bar.txt")));
		new TempDirCleanup().run(); // what the shutdown hook does
		assertFalse(Files.exists(tempDir));
	}

	private static String runMain(String... args) throws Throwable {
		PrintStream stdout = System.out;
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			Main.main(args);
		} finally {
			System.setOut(stdout);
			Thread.currentThread().setContextClassLoader(context);
		}
		stdout.print(out);
		return out.toString();
	}

	@Test
	public void versionJsonErrors() throws Exception {
		Path mc = launcherDir();
		Path json = mc.resolve("versions/1.12.2/1.12.2.json");
		LibraryInstaller installer = new LibraryInstaller(mc, PlatformDetector.getPlatform());

		String bad = artifact("/bad.jar", "expected".getBytes());
		served.put("/bad.jar", "tampered".getBytes());
		Files.write(json, ("{\"libraries\": [{\"name\": \"com.example:bad:1.0\", \"downloads\": {\"artifact\": " + bad
				+ "}}]}").getBytes());
		try {
			LaunchSupport.loadVersionJson(installer, json);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("size/hash mismatch"));
		}
		assertFalse(Files.exists(mc.resolve("libraries/com/example/bad/1.0/bad-1.0.jar")));
		// without a size and hash, only a whole download may take the library's place
		Files.write(json, ("{\"libraries\": [{\"name\": \"com.example:cut:1.0\", \"url\": \"" + base + "/cut/\"}]}").getBytes());
		try {
			LaunchSupport.loadVersionJson(installer, json);
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("can't download library com.example:cut:1.0"));
		}
		assertFalse(Files.exists(mc.resolve("libraries/com/example/cut/1.0/cut-1.0.jar")));

		for (String[] c : new String[][] { { "{\"id\": \"x\" \"mainClass\": 1}", "char 12: unexpected string \"mainClass\"" },
				{ "{\"x\": [1, 2}", "char 12: unexpected '}'" }, { "{\"id\": tru}", "char 8: unexpected tru" },
				{ "{\"libraries\": [{\"name\": 5}]}", "char 25: expected STRING, found 5" }, { "{\"id\": \"x", "char 8: unterminated string" },
				{ "{\"id\": \"x\"} {", "char 13: unexpected '{'" } }) {
			Files.write(json, c[0].getBytes());
			try {
				LaunchSupport.loadVersionJson(installer, json);
				fail(c[0]);
			} catch (JsonParseException e) {
				assertEquals(json + ": " + c[1], e.getMessage());
			}
		}
	}
}
