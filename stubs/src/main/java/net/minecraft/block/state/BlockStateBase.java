// Stand-in for the game's BlockStateBase (the real game is not part of this project): cycling a property's value.
package net.minecraft.block.state;

import java.util.Collection;
import java.util.Iterator;
import net.minecraft.block.properties.IProperty;

public abstract class BlockStateBase implements IBlockState {
	@Override
	public <T extends Comparable<T>> IBlockState func_177231_a(IProperty<T> property) {
		Collection<T> values = property.func_177700_c();
		T current = func_177229_b(property);
		Iterator<T> it = values.iterator();
		while (it.hasNext()) {
			if (it.next().equals(current)) {
				return func_177226_a(property, it.hasNext() ? it.next() : values.iterator().next());
			}
		}
		return func_177226_a(property, it.next());
	}
}
