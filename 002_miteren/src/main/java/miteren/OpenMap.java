package miteren;

/** The name the model files use for ObjectHashMap (keys compared by identity). */
final class OpenMap extends ObjectHashMap {
}
