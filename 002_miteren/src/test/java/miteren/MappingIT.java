package miteren;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The distributable jar started on the obfuscated stand-in game: the mod loader's mappings load, the game's classes
 * are defined under their readable names, and the game's main class, mapped to readable names, links against them
 * (a method inherited through an obfuscated subclass, fields set through it).
 */
public class MappingIT {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void obfuscatedGameRunsUnderReadableNames() throws Exception {
		Path launcher = tmp.newFolder("launcher").toPath();
		Files.createDirectories(launcher.resolve("versions/1.12.2"));
		Files.createDirectories(launcher.resolve("versions/" + StartIT.FORGE));
		Files.copy(StartIT.STUBS.resolve("stubs-1.0-obf.jar"), launcher.resolve("versions/1.12.2/1.12.2.jar"));
		Files.write(launcher.resolve("versions/1.12.2/1.12.2.json"),
				"{\"id\": \"1.12.2\", \"mainClass\": \"net.minecraft.client.main.Main\", \"libraries\": []}".getBytes());
		Files.write(launcher.resolve("versions/" + StartIT.FORGE + "/" + StartIT.FORGE + ".json"), ("{\"id\": \"" + StartIT.FORGE
				+ "\", \"inheritsFrom\": \"1.12.2\", \"mainClass\": \"net.minecraft.launchwrapper.Launch\", \"libraries\": ["
				+ "{\"name\": \"net.minecraftforge:forge:14.23.5.2847\"}, {\"name\": \"net.minecraft:launchwrapper:1.12\"}, "
				+ "{\"name\": \"org.tukaani:xz:1.9\"}]}").getBytes());
		StartIT.library(launcher, "net.minecraftforge:forge:14.23.5.2847", "stubs-1.0-forge.jar");
		StartIT.library(launcher, "net.minecraft:launchwrapper:1.12", "stubs-1.0-launchwrapper.jar");
		StartIT.library(launcher, "org.tukaani:xz:1.9", "xz-1.9.jar");
		String[] args = { "--username", "me", "--fcl-mcl-version", StartIT.FORGE, "--gameDir", tmp.newFolder("game").toString(),
				"--assetsDir", launcher.resolve("assets").toString() };

		String out = StartIT.run(launcher, args);
		assertTrue(out, out.contains("stand-in client position: net.minecraft.util.math.BlockPos$MutableBlockPos y 2\n"));
		assertTrue(out, out.endsWith("exit 0"));
		// without the mod the same jar runs under its obfuscated names
		out = StartIT.run(launcher, StartIT.concat(args, "--fcl-skip-fc"));
		assertTrue(out, out.contains("stand-in client position: ck$a y 2\n"));
	}
}
