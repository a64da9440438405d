/*
 * Runtime-visible annotation for fields that carries a required flag and min and max bounds, which
 * default to the infinities.
 */
package miteren;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention ( RetentionPolicy.RUNTIME )
@Target ( ElementType.FIELD )
public @interface NumericRange
{
	// Interface constants are implicitly public static final, so this single DefaultRangeChecker
	// is shared by every user.
	RangeChecker DEFAULT_PROVIDER = new DefaultRangeChecker();

	boolean required() default false;

	double min() default Double.NEGATIVE_INFINITY;

	double max() default Double.POSITIVE_INFINITY;
}
