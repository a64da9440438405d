package miteren;

/**
 * Base of the per-method instruction rewriters: one succeeds in a class once it changed a method there (the files
 * set applied or changed).
 */
abstract class MethodTransform implements Patch {
	protected boolean applied, changed;

	@Override
	public boolean succeeded() {
		return applied || changed;
	}

	@Override
	public void reset() {
		applied = changed = false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
