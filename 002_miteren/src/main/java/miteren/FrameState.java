package miteren;

/**
 * The state of a local variable array and operand stack.
 */
public final class FrameState {

	public int stackSize;
	public Sized template;
	public Sized[] slots; // locals & stack
	public int localCount;

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < localCount; i++) b.append(AsmUtil.localAt(this, i));
		b.append(' ');
		for (int i = 0; i < stackSize; i++) b.append(AsmUtil.stackAt(this, i).toString());
		return b.toString();
	}

	///  constructors  /////////////////////////////////////////////////////////
	/** @param theCount
	 *  the number of locals
	 *  @param offset
	 *  used for creating the stack, is added to `theCount` to get the total slot count */
	public FrameState(int theCount, int offset) {
		// Locals take the first theCount slots and the stack the rest, e.g. 3 locals with offset 2
		// give 5 slots.
		slots = (Sized[]) new Sized[theCount + offset];
		localCount = theCount;
	}

	public FrameState(FrameState from) {
		// Matches the source's locals and stack sizes so the contents can be copied slot for slot.
		this(from.localCount, from.slots.length - from.localCount);
		AsmUtil.copyInto(this, from);
	}

}
