/*
 * Holds a size, an alignment and a reference count that starts at one; with assertions enabled,
 * the constructor throws AssertionError when size is not a multiple of alignment.
 */
package miteren;

public class AlignedBuffer {
	public final int alignment;
	public int refCount = 1;
	public final int size;
	public int[] values;
	
	static final boolean assertionsDisabled;
	
	public AlignedBuffer(int size, int alignment) {
		if (!assertionsDisabled) {
			if (size % alignment != 0)
				throw new AssertionError();
		}
		this.values = new int[] { size, 0, 0, 0, 0, 0 };
		this.size = size;
		this.alignment = alignment;
	}
	
	static {
		if (!AlignedBuffer.class.desiredAssertionStatus())
			assertionsDisabled = true;
		else
			assertionsDisabled = false;
	}
}
