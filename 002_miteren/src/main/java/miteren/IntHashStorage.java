package miteren;

/** Another name the files use for IntValueMap. */
final class IntHashStorage extends IntValueMap {
	IntHashStorage(byte unused) {
	}
}
