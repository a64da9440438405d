/*
 * Walks an IntList's data up to size; remove deletes the value last returned by nextInt by
 * shifting later values left, once per nextInt.
 */
package miteren;

import java.util.NoSuchElementException;

public final class IntListIterator extends IntIterator {
	private int index = 0;
	private IntList list;
	private boolean removable = false;
	
	@Override
	public final void remove() {
		if (!this.removable)
			throw new IllegalStateException("value already removed, call next first");
		IntList target;
		int i;
		// For example, with data [5,7,9], after nextInt returns 5 the index is 1, so i is 0; 7 and
		// 9 shift down, size becomes 2 and index 0, so the next call returns 7.
		if ((i = this.index - 1) >= 0 && i < (target = this.list).size) {
			if (i < target.size - 1)
				System.arraycopy(target.data, i + 1, target.data, i, target.size - i - 1);
			--target.size;
			--this.index;
			this.removable = false;
		}
		else
			throw new IndexOutOfBoundsException();
	}
	
	@Override
	public final int nextInt() {
		if (this.index >= this.list.size)
			throw new NoSuchElementException("no additional elements to fetch");
		int value = this.list.data[this.index++];
		this.removable = true;
		return value;
	}
	
	@Override
	public final boolean hasNext() {
		if (this.index >= this.list.size)
			return false;
		return true;
	}
	
	public IntListIterator(IntList list) {
		this.list = list;
	}
}
