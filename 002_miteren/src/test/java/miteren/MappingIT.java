package miteren;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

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
		Path launcher = StartIT.launcherFolder(tmp);
		Files.copy(StartIT.STUBS.resolve("stubs-1.0-obf.jar"), launcher.resolve("versions/1.12.2/1.12.2.jar"), StandardCopyOption.REPLACE_EXISTING);
		Path forge = launcher.resolve("versions/" + StartIT.FORGE + "/" + StartIT.FORGE + ".json");
		Files.write(forge, new String(Files.readAllBytes(forge)).replace("]}", ", {\"name\": \"org.tukaani:xz:1.9\"}]}").getBytes());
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
