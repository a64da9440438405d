// Stand-in for the game's EntityLivingBase (the real game is not part of this project): living entities can be pushed and have status effects.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.potion.Potion;

public class EntityLivingBase extends Entity {
	public final Set<Potion> effects = new HashSet<>();

	/** isPotionActive(potion) */
	public boolean func_70644_a(Potion potion) {
		return effects.contains(potion);
	}

	@Override
	public boolean func_70104_M() {
		return true;
	}
}
