package miteren;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The distributable jar started as users start it, on the stand-in game, mod loader and launcher library. */
public class StartIT {
	static final String FORGE = "1.12.2-forge1.12.2-14.23.5.2847";
	static final Path STUBS = Paths.get(System.getProperty("stubs.dir"));

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the jar in dir; the output (both streams) and the exit code last. */
	static String run(Path dir, String... args) throws IOException, InterruptedException {
		return run(dir, new ArrayList<>(), args);
	}

	/** Runs the jar in dir with JVM options. */
	static String run(Path dir, List<String> options, String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString()));
		command.add("-Djava.library.path=" + System.getProperty("gl.library.path"));
		command.addAll(options);
		command.addAll(Arrays.asList("-jar", System.getProperty("miteren.jar")));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve("out.txt").toFile()).start();
		int exit = process.waitFor();
		String out = new String(Files.readAllBytes(dir.resolve("out.txt")), StandardCharsets.UTF_8);
		System.out.print(out);
		return out + "exit " + exit;
	}

	/** The output less the mod's log lines (its update check logs from its own thread, at any point). */
	static String withoutMod(String out) {
		return out.replaceAll("(?m)^\\[[0-9:]+\\] \\[[A-Z]+\\] \\[\\w+\\]: .*\\R", "");
	}

	static void library(Path launcher, String name, String jar) throws IOException {
		String[] p = name.split(":");
		Path file = launcher.resolve("libraries/" + p[0].replace('.', '/') + "/" + p[1] + "/" + p[2] + "/" + p[1] + "-" + p[2] + ".jar");
		Files.createDirectories(file.getParent());
		Files.copy(STUBS.resolve(jar), file);
	}

	static String jarOf(Class<?> c) {
		return c.getProtectionDomain().getCodeSource().getLocation().getPath();
	}

	/** A game launcher's folder with the stand-in game as 1.12.2 and the stand-in mod loader's version. */
	static Path launcherFolder(TemporaryFolder tmp) throws IOException {
		Path launcher = tmp.newFolder("launcher").toPath();
		Files.createDirectories(launcher.resolve("versions/1.12.2"));
		Files.createDirectories(launcher.resolve("versions/" + FORGE));
		Files.copy(STUBS.resolve("stubs-1.0.jar"), launcher.resolve("versions/1.12.2/1.12.2.jar"));
		Files.write(launcher.resolve("versions/1.12.2/1.12.2.json"),
				("{\"id\": \"1.12.2\", \"mainClass\": \"net.minecraft.client.main.Main\", \"libraries\": ["
				+ "{\"name\": \"io.netty:netty-all:4.1.9.Final\"}, {\"name\": \"com.google.guava:guava:21.0\"}, {\"name\": \"it.unimi.dsi:fastutil:7.1.0\"}, {\"name\": \"com.google.code.gson:gson:2.8.0\"},"
				+ " {\"name\": \"org.lwjgl.lwjgl:lwjgl:2.9.3\"}, {\"name\": \"org.lwjgl.lwjgl:lwjgl_util:2.9.3\"}]}").getBytes());
		for (String lib : new String[] { "io.netty:netty-all:4.1.9.Final", "com.google.guava:guava:21.0", "it.unimi.dsi:fastutil:7.1.0", "com.google.code.gson:gson:2.8.0" }) // the game's
			library(launcher, lib, "libraries/" + lib.split(":")[1] + "-" + lib.split(":")[2] + ".jar");
		library(launcher, "org.lwjgl.lwjgl:lwjgl:2.9.3", jarOf(org.lwjgl.Sys.class));
		library(launcher, "org.lwjgl.lwjgl:lwjgl_util:2.9.3", jarOf(org.lwjgl.util.glu.GLU.class));
		Files.write(launcher.resolve("versions/" + FORGE + "/" + FORGE + ".json"), ("{\"id\": \"" + FORGE
				+ "\", \"inheritsFrom\": \"1.12.2\", \"mainClass\": \"net.minecraft.launchwrapper.Launch\", \"libraries\": ["
				+ "{\"name\": \"net.minecraftforge:forge:14.23.5.2847\"}, {\"name\": \"net.minecraft:launchwrapper:1.12\"}]}").getBytes());
		library(launcher, "net.minecraftforge:forge:14.23.5.2847", "stubs-1.0-forge.jar");
		library(launcher, "net.minecraft:launchwrapper:1.12", "stubs-1.0-launchwrapper.jar");
		Files.createDirectories(launcher.resolve("assets"));
		return launcher;
	}

	@Test
	public void clientStartsWithTheModAndWithout() throws Exception {
		Path launcher = launcherFolder(tmp), game = tmp.newFolder("game").toPath();
		String[] args = { "--username", "me", "--fcl-mcl-version", FORGE, "--gameDir", game.toString(), "--assetsDir",
				launcher.resolve("assets").toString() };
		String out = withoutMod(run(launcher, args));
		// config written; Launch patched to take the mod's loader; the tweaker's transformer, registered
		// through the patched call, sees the game's main class on the transforming path
		assertTrue(out, Files.exists(game.resolve("config/miteren.ini")));
		assertTrue(out, out.contains("stand-in launch loader: miteren.launch.LaunchClassLoader\n"
				+ "stand-in tweak injector: net.minecraft.client.main.Main\n"));
		assertTrue(out, out.contains("stand-in client args: [--username, me, --gameDir, " + game + ", --assetsDir, " + launcher.resolve("assets")
				+ ", --version, " + FORGE + "]\nstand-in client loader: miteren.launch.LaunchClassLoader\n"));
		// the game's GL11 calls went through the hub to the hooks, which track and mirror the state
		assertTrue(out, out.contains("stand-in GL: blend true, cached true\n"));
		// the display made, a frame drawn, copied and read back, input and sound, all through the hooks, and
		// GL on the GL thread: the same as the game's own LWJGL calls make them without the mod
		String played = played(out);
		assertTrue(played, played.matches("stand-in display: 64x64, \\d+\\.\\d+.*\n"
				+ "stand-in frame: ffff00ff 0000ffff 00ffffff, error 0\n"
				+ "stand-in input: mouse 20,30 grabbed true button false, cursor true true, key A false false\n"
				+ "stand-in sound: looping 1, state 4113, error 0\n"));
		assertTrue(out, out.endsWith("exit 0"));

		Path plainGame = tmp.newFolder("plain").toPath();
		args[5] = plainGame.toString();
		out = withoutMod(run(launcher, concat(args, "--fcl-skip-fc")));
		assertTrue(out, out.contains("stand-in launch loader: net.minecraft.launchwrapper.LaunchClassLoader\n"));
		assertFalse(out, out.contains("tweak injector"));
		assertFalse(Files.exists(plainGame.resolve("config")));
		assertEquals(played, played(out));
		assertTrue(out, out.endsWith("exit 0"));
	}

	/** The stand-in client's lines about its display, frame, input and sound. */
	static String played(String out) {
		StringBuilder lines = new StringBuilder();
		for (String line : out.split("\n"))
			if (line.matches("stand-in (display|frame|input|sound): .*")) lines.append(line).append('\n');
		return lines.toString();
	}

	static String[] concat(String[] a, String... b) {
		String[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void serverStartsWithTheModAndAMissingMainClassFails() throws Exception {
		Path server = tmp.newFolder("server").toPath();
		String jar = STUBS.resolve("stubs-1.0-server.jar").toString();
		String out = withoutMod(run(server, "--fcl-server-jar", jar, "nogui"));
		assertTrue(out, out.contains("stand-in server args: [nogui]\nstand-in server loader: miteren.launch.LaunchClassLoader\n"));
		assertTrue(out, Files.exists(server.resolve("config" + File.separator + "miteren.ini")));
		assertTrue(out, out.endsWith("exit 0"));

		out = run(server, "--fcl-server-jar", jar, "--fcl-mc-main", "no.such.Main", "nogui");
		assertTrue(out, out.contains("IllegalStateException: main class no.such.Main not found"));
		assertFalse(out, out.endsWith("exit 0"));
	}
}
