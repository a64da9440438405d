package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface RangeLimit {
	/** @return The minimum value for the annotated field. */
	public abstract int min() default Integer.MIN_VALUE;

	/** @return The maximum value for the annotated field. */
	public abstract int max() default Integer.MAX_VALUE;

	// Explicit allowed values; empty by default.
	public abstract int[] values() default {};

	// Shared constraint instance used when no specific constraint applies.
	public static final ValueConstraint DEFAULT = new DefaultConstraint();
}
