package miteren;

/** The check of a NumericRange field's value. */
public interface RangeChecker {
	boolean accepts(NumericRange range, Object value);
}
