package miteren;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs in PatchedGame (ModuleHookTest) with -Dic.debug.resleakcheck: Tracked has LeakCheckPatch. */
public class LeakJob implements Runnable {
	public static class Tracked {
	}

	static Object kept;

	public void run() {
		List<String> warnings = new CopyOnWriteArrayList<>();
		Logging.logger = new LogSink() {
			public void log(long time, LogLevel level, Component source, CharSequence message, Throwable error) {
				warnings.add(level + " " + source.getName() + ": " + message);
			}

			public boolean accepts(LogLevel level) {
				return true;
			}
		};
		kept = new Tracked();
		drop();
		for (int i = 0; i < 500 && warnings.isEmpty(); i++) {
			System.gc();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertEquals(1, warnings.size());
		assertTrue(warnings.get(0), warnings.get(0).startsWith("WARN ResLeakCheck: Instance of miteren.LeakJob$Tracked leaked (miteren.LeakJob.drop(LeakJob.java:"));
	}

	void drop() {
		new Tracked();
	}
}
