package miteren;

/** Another name the files use for the static helper class AsmUtil. */
public class ReflectionUtil extends AsmUtil {
}
