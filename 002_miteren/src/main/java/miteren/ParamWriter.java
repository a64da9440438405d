package miteren;

/** Another name the files use for ValueConverter (DoubleBufferWriter). */
public abstract class ParamWriter extends ValueConverter {
}
