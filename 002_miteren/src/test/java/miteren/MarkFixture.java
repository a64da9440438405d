package miteren;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A runtime annotation with a class value, for the remapping tests. */
@Retention(RetentionPolicy.RUNTIME)
public @interface MarkFixture {
  Class<?> value();
}
