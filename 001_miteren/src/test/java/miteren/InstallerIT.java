package miteren;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.jar.*;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** The built jar run as users run it: the installer's jobs and a launch from a server jar. */
public class InstallerIT {
	static final String OLD = "1.12.2-forge1.12.2-14.23.5.2847", NEW = "1.12.2-forge1.12.2-14.23.10.2859";
	static final Path JAR = Paths.get(System.getProperty("launcher.jar", ""));
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs java with the arguments in the folder, stdin given; returns the exit code, then the output. */
	private String run(Path dir, String stdin, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + tmp.getRoot()));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		try (OutputStream in = p.getOutputStream()) {
			in.write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream from = p.getInputStream()) {
			for (int b; (b = from.read()) != -1;)
				out.write(b);
		}
		String text = p.waitFor() + "\n" + out;
		System.out.println(text);
		return text;
	}

	private String jar(String stdin, String... args) throws Exception {
		List<String> all = new ArrayList<>(Arrays.asList("-jar", JAR.toString()));
		all.addAll(Arrays.asList(args));
		return run(tmp.getRoot().toPath(), stdin, all.toArray(new String[0]));
	}

	/** A game launcher folder with two Forge versions and vanilla. */
	private Path launcherDir(String name) throws IOException {
		Path mc = tmp.newFolder(name).toPath();
		Files.createDirectories(mc.resolve("assets"));
		Files.createDirectories(mc.resolve("libraries"));
		for (String v : new String[] { OLD, NEW, "1.12.2" }) {
			Files.createDirectories(mc.resolve("versions/" + v));
			Files.write(mc.resolve("versions/" + v + "/" + v + ".json"), "{}".getBytes());
		}
		return mc;
	}

	private static String installedJson(Path mc) throws IOException {
		assertArrayEquals(Files.readAllBytes(JAR), Files.readAllBytes(mc.resolve("versions/miteren-1.12.2/miteren-1.12.2.jar")));
		return new String(Files.readAllBytes(mc.resolve("versions/miteren-1.12.2/miteren-1.12.2.json")), StandardCharsets.UTF_8);
	}

	@Test
	public void help() throws Exception {
		for (String arg : new String[] { "help", "-h", "--help" })
			assertTrue(jar("", arg).matches("(?s)0\nUsage:.*installClient detect\\|<target-dir> latest.*installServer.*"));
	}

	@Test
	public void clientInstall() throws Exception {
		Path mc = launcherDir("mc");
		assertTrue(jar("", "installClient", mc.toString(), "latest").startsWith("0\n"));
		String json = installedJson(mc);
		assertTrue(json, json.contains("--fcl-mcl-version " + NEW + "\"") && json.contains("\"mainClass\": \"miteren.launch.Main\""));
		jar("", "installClient", mc.toString(), OLD);
		assertTrue(installedJson(mc).contains("--fcl-mcl-version " + OLD + "\""));

		String out = jar("", "installClient", mc.resolve("nothing").toString(), "latest");
		assertTrue(out, out.startsWith("1\n") && out.contains("The selected target directory is invalid"));
		out = jar("", "installClient", mc.toString(), "1.12.2-forge1.12.2-1.0");
		assertTrue(out, out.startsWith("1\n") && out.contains("The selected version is invalid."));
	}

	@Test
	public void interactiveInstall() throws Exception {
		Path mc = launcherDir(".minecraft"); // the default folder under user.home
		Path other = launcherDir("other");
		String out = run(tmp.getRoot().toPath(), "x c n /nothing " + other + " abc 9 1\n", "-Djava.awt.headless=false", "-jar", JAR.toString(),
				"install");
		assertTrue(out, out.startsWith("0\n") && out.contains("Client install selected.")
				&& out.contains("The launcher directory was automatically detected as " + mc.toRealPath())
				&& out.contains("The selected directory is invalid") && out.contains(" [2] " + NEW));
		assertTrue(installedJson(other).contains("--fcl-mcl-version " + OLD + "\""));
	}

	@Test
	public void serverInstallAndLaunch() throws Exception {
		Path server = tmp.newFolder("server").toPath();
		Files.createDirectories(server.resolve("libraries"));
		Files.copy(Paths.get(System.getProperty("stubs.server")), server.resolve("minecraft_server.1.12.2.jar"));
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, "minecraft_server.1.12.2.jar");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "net.minecraft.server.MinecraftServer");
		new JarOutputStream(Files.newOutputStream(server.resolve("forge-1.12.2-14.23.5.2847.jar")), manifest).close();
		Path copy = Files.copy(JAR, tmp.getRoot().toPath().resolve("MiteRen (1).jar"));

		String out = run(tmp.getRoot().toPath(), "", "-jar", copy.toString(), "installServer", server.toString(), "latest");
		assertTrue(out, out.startsWith("0\n") && out.contains("Use the start script start-fc.sh"));
		assertArrayEquals(Files.readAllBytes(JAR), Files.readAllBytes(server.resolve("miteren1.jar")));
		Path script = server.resolve("start-fc.sh");
		assertTrue(Files.isExecutable(script));
		assertTrue(new String(Files.readAllBytes(script)).contains(
				"java -Xmx6G -jar 'miteren1.jar' --fcl-server-jar 'forge-1.12.2-14.23.5.2847.jar' nogui"));

		// As the script starts it, with the mod's location given until the jar holds it.
		Path fc = tmp.newFolder("fc", "miteren").toPath().getParent();
		out = run(server, "", "-jar", "miteren1.jar", "--fcl-skip-fc", "--fcl-class-path", fc.toString(), "--fcl-server-jar",
				"forge-1.12.2-14.23.5.2847.jar", "nogui");
		assertTrue(out, out.startsWith("0\n") && out.contains("stand-in server args: [nogui]")
				&& out.contains("stand-in server loader: miteren.launch.LaunchClassLoader"));
	}

	@Test
	public void guiWizard() throws Exception {
		Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
		Path mc = launcherDir("mc");
		String cp = JAR + File.pathSeparator + Paths.get(InstallerIT.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				+ File.pathSeparator + Paths.get(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String out = run(tmp.getRoot().toPath(), "", "-cp", cp, InstallerIT.class.getName(), mc.toString());
		assertTrue(out, out.startsWith("0\n") && out.contains("Finished"));
		assertTrue(installedJson(mc).contains("--fcl-mcl-version " + OLD + "\""));
	}

	// ------- the GUI driver, run by guiWizard in its own JVM: it clicks through the real frame

	private static JFrame frame;

	/** The texts the frame shows, buttons with their state, e.g. "[Next >:on]". */
	private static String shown() throws Exception {
		StringBuilder sb = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> collect(frame.getContentPane(), sb));
		return sb.toString();
	}

	private static void collect(Container c, StringBuilder sb) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				sb.append('[').append(((AbstractButton) child).getText()).append(child.isEnabled() ? ":on]" : ":off]");
			else if (child instanceof JLabel)
				sb.append(((JLabel) child).getText()).append('|');
			else if (child instanceof JTextComponent)
				sb.append(((JTextComponent) child).getText()).append('|');
			else if (child instanceof JList)
				sb.append(((JList<?>) child).getModel().getSize()).append(" listed, ").append(((JList<?>) child).getSelectedValue()).append('|');
			if (child instanceof Container)
				collect((Container) child, sb);
		}
	}

	/** The first component of the type (with the text, for a button) in the frame. */
	private static <T extends Component> T find(Class<T> type, Container c, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			T found = child instanceof Container ? find(type, (Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static void click(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(JButton.class, frame.getContentPane(), text).doClick());
	}

	private static void expect(String... parts) throws Exception {
		String s = shown();
		for (String part : parts)
			if (!s.contains(part))
				throw new AssertionError("no " + part + " in " + s);
		System.out.println(s);
	}

	public static void main(String[] args) throws Exception {
		try {
			miteren.launch.Main.main(new String[0]);
			for (int i = 0; frame == null && i < 100; i++) {
				Thread.sleep(100);
				for (Frame f : Frame.getFrames())
					if (f.isShowing())
						frame = (JFrame) f;
			}
			expect("Overview|", "[< Back:off][Next >:on]");
			click("Next >");
			expect("Install type selection|", "[Client - single player / multi player client:on]");
			click("Next >");
			expect("Target directory selection|", "The selected directory is invalid", "[Next >:off]");
			SwingUtilities.invokeAndWait(() -> find(JTextField.class, frame.getContentPane(), null).setText(args[0]));
			expect("The selected directory is valid.|", "[Next >:on]");
			click("< Back");
			expect("Install type selection|");
			click("Next >");
			expect(args[0] + "|", "[Next >:on]");
			click("Next >");
			expect("Version selection|", "2 listed, " + NEW);
			SwingUtilities.invokeAndWait(() -> find(JList.class, frame.getContentPane(), null).setSelectedIndex(0));
			click("Next >");
			expect("Confirmation|", "Install type: Client|", "Target directory: " + args[0], "Chain-load version: " + OLD);
			click("Next >");
			expect("Finished|", "[Exit:on]");
			click("Exit");
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(2);
		}
	}
}
