// Stand-in for the game's NibbleArray (the real game is not part of this project): 4096 values of 4 bits, index
// y << 8 | z << 4 | x, even indices in the low half of a byte. The setter is private in the game; the mod reaches it
// (access widened by its patches), so it is public here.
package net.minecraft.world.chunk;

public class NibbleArray {
	private final byte[] data = new byte[2048];

	public int func_76582_a(int x, int y, int z) {
		int i = y << 8 | z << 4 | x;
		return data[i >> 1] >> ((i & 1) << 2) & 15;
	}

	public void func_76581_a(int x, int y, int z, int value) {
		func_177482_a(y << 8 | z << 4 | x, value);
	}

	public void func_177482_a(int index, int value) {
		int shift = (index & 1) << 2;
		data[index >> 1] = (byte) (data[index >> 1] & ~(15 << shift) | (value & 15) << shift);
	}

	public byte[] func_177481_a() {
		return data;
	}
}
