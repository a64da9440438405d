package miteren;

/** Each thread's ParseBuffer (ModelBakeryHooks.threadBuffer). */
final class BufferLocal extends ThreadLocal<ParseBuffer> {
	@Override
	protected ParseBuffer initialValue() {
		return new ParseBuffer();
	}
}
