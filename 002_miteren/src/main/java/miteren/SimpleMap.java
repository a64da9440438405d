package miteren;

/** The name the model files use for SimpleHashMap (keys compared by equals). */
final class SimpleMap extends SimpleHashMap {
}
