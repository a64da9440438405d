// Stand-in for the game's WorldProvider (the real game is not part of this project): whether the dimension has sky light.
package net.minecraft.world;

public class WorldProvider {
	protected boolean field_191067_d;

	public WorldProvider(boolean hasSkyLight) {
		field_191067_d = hasSkyLight;
	}

	/** hasSkyLight() */
	public boolean func_191066_m() {
		return field_191067_d;
	}
}
