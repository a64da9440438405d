package miteren.launch;

import static org.junit.Assert.*;

import java.io.*;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class LaunchClassLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final List<String> log = new ArrayList<>();
	private final LaunchClassLoader loader = new LaunchClassLoader(Collections.emptyList());

	/** A folder holding the given class files (name, bytes pairs), as a URL. */
	private URL dir(Object... files) throws IOException {
		Path d = tmp.newFolder().toPath();
		for (int i = 0; i < files.length; i += 2) {
			Path f = d.resolve(files[i] + ".class");
			Files.createDirectories(f.getParent());
			Files.write(f, (byte[]) files[i + 1]);
		}
		return d.toUri().toURL();
	}

	private static byte[] bytes(String resource) throws IOException {
		try (InputStream in = ClassLoader.getSystemResourceAsStream(resource + ".class")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				out.write(b);
			return out.toByteArray();
		}
	}

	private String load(String name) {
		try {
			return loader.findClass(name).getClassLoader() == loader ? "defined" : "?";
		} catch (ClassNotFoundException e) {
			Throwable root = e;
			while (root.getCause() != null)
				root = root.getCause();
			return root.getMessage();
		}
	}

	static class Plain {
	}

	@Before
	public void transformers() {
		loader.filter = name -> !name.endsWith("Plain");
		loader.addTransformer(new ClassTransformer() {
			public String remapClassName(String name) {
				return name.equals("a.Alias") ? "a.Lib" : name;
			}

			public String unmapClassName(String name) {
				return name.equals("a.Mc") ? "a.McNamed" : name;
			}

			public ByteBuffer transform(String name, String oldName, ByteBuffer buf, JarOrigin origin) {
				log.add(name + "<" + oldName + " " + origin + (buf == null ? " null" : ""));
				if (name.equals("a.Loop"))
					log.add(load(name));
				return name.startsWith("miteren.") ? buf : null;
			}
		});
		loader.addTransformerFirst(new ClassTransformer() {
			public String remapClassName(String name) {
				return name;
			}

			public String unmapClassName(String name) {
				return name;
			}

			public ByteBuffer transform(String name, String oldName, ByteBuffer buf, JarOrigin origin) {
				log.add("first " + name);
				return buf;
			}
		});
	}

	@Test
	public void originsByUrl() throws Exception {
		byte[] x = { 1 };
		Path forgeJar = tmp.newFile("forge.jar").toPath();
		try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(forgeJar))) {
			for (String name : new String[] { "net/minecraftforge/Fml.class", "a/Game.class" }) {
				j.putNextEntry(new JarEntry(name));
				j.write(x);
			}
		}
		LaunchClassLoader.addUrlWithContext(loader, dir("a/Fc", x), JarOrigin.MITEREN);
		LaunchClassLoader.addUrlWithContext(loader, forgeJar.toUri().toURL(), JarOrigin.FORGE);
		LaunchClassLoader.addUrlWithContext(loader, dir("a/Lib", x), JarOrigin.LIBRARY);
		LaunchClassLoader.addUrlWithContext(loader, dir("a/Mc", x), JarOrigin.MINECRAFT);
		loader.addURL(new URL(dir("a/Misc", x).toString().replaceAll("/$", ""))); // a folder even without the '/'

		loader.contextResolver = new LaunchSupport(); // the Minecraft jar holds Forge

		PrintStream err = System.err;
		ByteArrayOutputStream traces = new ByteArrayOutputStream();
		System.setErr(new PrintStream(traces, true));
		try {
			for (String name : new String[] { "a.Fc", "net.minecraftforge.Fml", "a.Game", "a.Lib", "a.Alias", "a.Mc", "a.Misc",
					"a.Nowhere", "a.Nowhere" })
				assertTrue(load(name).endsWith(" not found"));
		} finally {
			System.setErr(err);
		}
		log.removeIf(s -> s.startsWith("first "));
		assertEquals(Arrays.asList("a.Fc<a.Fc fc", "net.minecraftforge.Fml<net.minecraftforge.Fml forge", "a.Game<a.Game mc",
				"a.Lib<a.Lib library", "a.Alias<a.Lib library", "a.McNamed<a.Mc mc", "a.Misc<a.Misc misc",
				"a.Nowhere<a.Nowhere missing null", "a.Nowhere<a.Nowhere missing null"), log);
		assertEquals(1, traces.toString().split("ClassNotFoundException: a.Nowhere not found", -1).length - 1);
	}

	@Test
	public void filterChainCircularAndPackages() throws Exception {
		Path sealedJar = tmp.newFile("sealed.jar").toPath();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.SEALED, "true");
		try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(sealedJar), manifest)) {
			j.putNextEntry(new JarEntry("miteren/probe/Probe$Sealed.class"));
			j.write(bytes("miteren/probe/Probe$Sealed"));
		}
		LaunchClassLoader.addUrlWithContext(loader, sealedJar.toUri().toURL(), JarOrigin.LIBRARY);
		LaunchClassLoader.addUrlWithContext(loader, dir("miteren/probe/Probe$Loose", bytes("miteren/probe/Probe$Loose"),
				"miteren/launch/LaunchClassLoaderTest$Plain", bytes("miteren/launch/LaunchClassLoaderTest$Plain")), JarOrigin.LIBRARY);

		assertEquals("defined", load("miteren.probe.Probe$Sealed"));
		assertEquals(Arrays.asList("first miteren.probe.Probe$Sealed", "miteren.probe.Probe$Sealed<miteren.probe.Probe$Sealed library"), log);
		log.clear();
		assertEquals("defined", load("miteren.launch.LaunchClassLoaderTest$Plain")); // the filter keeps it from the transformers
		assertEquals(Collections.emptyList(), log);
		assertEquals("sealing violation: package miteren.probe is sealed", load("miteren.probe.Probe$Loose"));
		log.clear();
		assertEquals("a.Loop not found", load("a.Loop"));
		assertTrue(log.toString(), log.contains("circular class load of a.Loop"));
	}
}
