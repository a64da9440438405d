package miteren;

import static org.junit.Assert.*;

import java.nio.file.Path;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import updateserver.UpdateServer;

/** The jar started with the mod on the stand-in game while the update server stand-in runs on this machine. */
public class UpdateCheckIT {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A client or (game null) server start against a server whose latest version is latest. */
	String start(String latest, Path launcher, Path game) throws Exception {
		try (UpdateServer server = new UpdateServer(0, latest, null, null)) {
			new Thread(server).start();
			String setting = "-Dmiteren.updateServer=127.0.0.1:" + server.port();
			return game != null
					? StartIT.run(launcher, Collections.singletonList(setting), "--username", "me", "--fcl-mcl-version", StartIT.FORGE,
							"--gameDir", game.toString(), "--assetsDir", launcher.resolve("assets").toString())
					: StartIT.run(launcher, Collections.singletonList(setting), "--fcl-server-jar",
							StartIT.STUBS.resolve("stubs-1.0-server.jar").toString(), "nogui");
		}
	}

	@Test
	public void clientAndServerStartsCheckForUpdates() throws Exception {
		Path launcher = StartIT.launcherFolder(tmp), game = tmp.newFolder("game").toPath();
		String out = start("2.0.151", launcher, game); // this copy's version: the latest
		assertTrue(out, out.contains("[INFO] [UpdateCheck]: You are using the latest suitable version.\n"));
		assertTrue(out, out.contains("stand-in chat: Your client is using a Miteren test build.\nstand-in fog density: 0.0 (set by a listener)\n"
				+ "stand-in debug overlay: [null, Miteren 2.0.151, (test build)]\n"));
		assertTrue(out, out.endsWith("exit 0"));

		out = start("2.1", launcher, game);
		assertTrue(out, out.contains("[WARN] [UpdateCheck]: Your Miteren version is outdated.\n"));
		assertTrue(out, out.contains("stand-in chat: Your client is using a Miteren test build.\nstand-in chat: Your client's Miteren version needs updating.\n"
				+ "stand-in chat: [Click here for the latest download]. -> http://forum.example/index.php?page=Thread&threadID=10820\n"));
		assertTrue(out, out.contains("stand-in debug overlay: [null, Miteren 2.0.151, (test build), (update available)]\n"));

		out = start("2.0.200", tmp.newFolder("server").toPath(), null);
		assertTrue(out, out.contains("stand-in server loader: miteren.launch.LaunchClassLoader\n"));
		assertTrue(out, out.contains("[WARN] [UpdateCheck]: Your Miteren version is outdated.\n"));
		assertTrue(out, out.endsWith("exit 0"));
	}
}
