package miteren;

/** The name the model files use for ObjectHashSet. */
final class SimpleSet extends ObjectHashSet {
}
