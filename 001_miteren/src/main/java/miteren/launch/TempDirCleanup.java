package miteren.launch;

/**
 * Shutdown hook of the launcher: removes this run's temporary directory, its lock file and the
 * natives unpacked there.
 */
final class TempDirCleanup implements Runnable {

	@Override
	public void run() {
		Launcher.deleteTree(Launcher.lockDir);
	}
}
