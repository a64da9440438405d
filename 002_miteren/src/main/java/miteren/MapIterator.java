package miteren;

import java.util.Iterator;

/** Walks the slots of an IntValueMap. nextIndex -1: not yet sought; lastIndex -1: nothing to remove. */
public abstract class MapIterator implements Iterator {
	public final IntValueMap holder;
	public int nextIndex = -1;
	public int lastIndex = -1;

	public MapIterator(IntValueMap holder) {
		this.holder = holder;
	}

	@Override
	public boolean hasNext() {
		if (nextIndex == -1) AsmUtil.seek(this);
		return nextIndex < holder.keys.length;
	}

	@Override
	public void remove() {
		if (lastIndex == -1) throw new IllegalStateException("value already removed, call next first");
		AsmUtil.intMapRemove(holder, holder.keys[lastIndex]);
		if (holder.values[lastIndex] != null) lastIndex--; // refilled by the shift: visit it again
		AsmUtil.seek(this);
		lastIndex = -1;
	}
}
