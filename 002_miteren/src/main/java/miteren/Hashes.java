package miteren;

/** SharedState's derived values: a 64-bit hash of a small number, and its settings bits. */
final class Hashes {

	static long valueFor(int n) {
		long z = (n + 1) * 0x9E3779B97F4A7C15L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		return z ^ (z >>> 31);
	}

	static BitArray newBitArray() {
		return new BitArray(64);
	}
}
