/*
 * Iterator over a SimpleHashMap; after AsmUtil.advanceEntry moves currentIndex, each call returns
 * a new immutable key/value entry, on which setValue is unsupported.
 */
package miteren;

import java.util.AbstractMap;

public final class EntryIterator extends HashIterator{

	private SimpleHashMap source;

	public EntryIterator(SimpleHashMap source){
		super(source, (byte) 0);
		this.source = source;
	}

	@Override
	public final Object next() {
		AsmUtil.advanceEntry(this);
		Object key = source.keys[currentIndex];
		return new AbstractMap.SimpleImmutableEntry<>(key, source.values[currentIndex]);
	}
}
