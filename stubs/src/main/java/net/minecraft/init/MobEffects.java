// Stand-in for the game's MobEffects (the real game is not part of this project).
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
	public static final Potion field_76440_q = new Potion(); // BLINDNESS
}
