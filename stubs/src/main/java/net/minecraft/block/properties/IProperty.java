// Stand-in for the game's IProperty (the real game is not part of this project): a named property of a block state.
package net.minecraft.block.properties;

import java.util.Collection;

public interface IProperty<T extends Comparable<T>> {
	/** getName() */
	String func_177701_a();

	/** getAllowedValues() */
	Collection<T> func_177700_c();

	/** getName(value) */
	String func_177702_a(T value);
}
