/*
 * Interface exposing entity arrays, living-entity arrays and their counts and sizes, plus a
 * Lifecycle target setter.
 */
package miteren;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/**
 * Supplies entity arrays and their counts.
 */
public interface EntityProvider {

	Entity[] getEntities();

	int getCount();

	EntityLivingBase[] getLivingEntities();

	int getLivingCount();

	int getSize();

	void setTarget(Lifecycle target);

	Entity[] getAllEntities();

}
