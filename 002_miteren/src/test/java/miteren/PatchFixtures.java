package miteren;

import java.util.ArrayList;
import java.util.List;

/** The classes ModuleHookTest patches (each loaded patched in a loader of its own) and the hooks the patches call. */
public class PatchFixtures {
	static class Access {
		public void run() {
		}
	}

	public static final class Stripped implements Runnable {
		int x = 1;
		static int s;

		public Stripped() {
			x = 2;
		}

		public final synchronized void run() {
			x++;
		}

		static void helper() {
		}
	}

	public static class Members {
		public final List<String> names;

		public Members() {
			names = new ArrayList<>();
		}

		public int twice(int x) {
			return -1;
		}

		public int size(int x) {
			return -1;
		}

		public int gone() {
			return 1;
		}

		public long reset(int a, long b) {
			throw new IllegalStateException();
		}

		public Object make() {
			return new StringBuilder("x");
		}

		public int chunk() {
			return 32;
		}
	}

	public static int twice(int x) {
		return 2 * x;
	}

	public static int size(Members self, int x) {
		return self.names.size() + x;
	}

	public static StringBuilder made(String s, Members by) {
		return new StringBuilder("made " + s + " by " + by.getClass().getSimpleName());
	}

	public static class Calls {
		public int seen;

		public void go(Runnable r) {
			r.run();
		}

		public void redirected(Runnable r) {
			seen++;
		}
	}

	public static class Links {
		public int a() {
			return one();
		}

		public int b() {
			return one();
		}

		public int c() {
			return one();
		}

		public int d() {
			return three();
		}

		int one() {
			return 1;
		}

		public int two() {
			return 2;
		}

		int three() {
			return 3;
		}
	}

	public static int seven(Links self) {
		return 7;
	}

	/** ResourceLoadTask's class for Resourced: Resourced becomes its subclass. */
	public static class Base {
		public final int value;

		public Base(int value) {
			this.value = value * 10;
		}

		public int value() {
			return value;
		}
	}

	public static class Resourced {
		public Resourced(int value) {
		}

		public int value() {
			return -1;
		}
	}
}
