// Stand-in for the game's DifficultyInstance (the real game is not part of this project): the regional difficulty
// worked out from the world's difficulty, the world time, the chunk's inhabited time and the moon phase.
package net.minecraft.world;

public class DifficultyInstance {
	private final EnumDifficulty difficulty;
	private final float additional;

	public DifficultyInstance(EnumDifficulty difficulty, long worldTime, long chunkInhabitedTime, float moonPhaseFactor) {
		this.difficulty = difficulty;
		if (difficulty == EnumDifficulty.PEACEFUL) {
			additional = 0.0F;
			return;
		}
		boolean hard = difficulty == EnumDifficulty.HARD;
		float f = 0.75F;
		float g = clamp(((float) worldTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
		f += g;
		float h = 0.0F;
		h += clamp((float) chunkInhabitedTime / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
		h += clamp(moonPhaseFactor * 0.25F, 0.0F, g);
		if (difficulty == EnumDifficulty.EASY) {
			h *= 0.5F;
		}
		f += h;
		additional = difficulty.ordinal() * f;
	}

	private static float clamp(float v, float min, float max) {
		return v < min ? min : v > max ? max : v;
	}

	/** getDifficulty() */
	public EnumDifficulty func_151525_a() {
		return difficulty;
	}

	/** getAdditionalDifficulty() */
	public float func_180168_b() {
		return additional;
	}
}
