package miteren;

/** The check of a RangeLimit field's value. */
public interface ValueConstraint {
	boolean accepts(RangeLimit limit, Object value);
}
