package miteren;

/**
 * RangeLimit's check: the value is an integer (a number, or text that reads as one) within
 * min..max and, when values are given, one of them.
 */
public class DefaultConstraint implements ValueConstraint {
	public boolean accepts(RangeLimit limit, Object value) {
		long v;
		try {
			v = value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
		} catch (NumberFormatException e) {
			return false;
		}
		if (v < limit.min() || v > limit.max())
			return false;
		for (int allowed : limit.values())
			if (allowed == v)
				return true;
		return limit.values().length == 0;
	}
}
