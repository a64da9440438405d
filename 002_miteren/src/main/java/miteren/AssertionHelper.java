package miteren;

public class AssertionHelper {
    /**
     * True when assertions are disabled for this class.
     */
    static final boolean assertionsOff = !AssertionHelper.class.desiredAssertionStatus();
}
