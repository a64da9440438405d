package miteren;

/**
 * The game side's own texture and display-list names, so glGenTextures and glGenLists need no round trip to the GL
 * thread: random names of 2^24 and above (far from the low names the driver hands out itself), none handed out
 * twice. reserve draws names ahead into a pool that next takes from.
 */
public final class RandomSource {
	private static final IntHashSet used = new IntHashSet();

	private static int[] pool = new int[16];

	private static int pooled;

	private static int draw(int range) {
		for (;;) {
			int first = 0x1000000 + IntHashSet.random.nextInt(0x7F000000 - range);
			boolean free = true;
			for (int i = 0; i < range && free; i++)
				free = !AsmUtil.contains(used, first + i);
			if (free) {
				for (int i = 0; i < range; i++)
					AsmUtil.addInt(used, first + i);
				return first;
			}
		}
	}

	/** Makes sure the pool holds at least count names. */
	public static synchronized void reserve(int count) {
		if (pool.length < count) pool = java.util.Arrays.copyOf(pool, count);
		while (pooled < count)
			pool[pooled++] = draw(1);
	}

	public static synchronized int next() {
		reserve(1);
		return pool[--pooled];
	}

	/** The first of range consecutive unused names. */
	public static synchronized int nextRange(int range) {
		return draw(range);
	}
}
