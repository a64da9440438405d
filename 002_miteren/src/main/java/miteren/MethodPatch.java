package miteren;

/** Base of FloatInstructionRewriter: it succeeds in a class once patched is set there. */
abstract class MethodPatch implements Patch {
	protected boolean patched;

	@Override
	public boolean succeeded() {
		return patched;
	}

	@Override
	public void reset() {
		patched = false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
