package miteren;

/**
 * NumericRange's check: no value passes unless required; a value is a number (or text that reads
 * as one) within min..max.
 */
public class DefaultRangeChecker implements RangeChecker {
	public boolean accepts(NumericRange range, Object value) {
		if (value == null)
			return !range.required();
		double v;
		try {
			v = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return false;
		}
		return v >= range.min() && v <= range.max();
	}
}
