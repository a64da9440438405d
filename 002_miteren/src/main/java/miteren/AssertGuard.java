/*
 * Holds one flag that is true when assertions are disabled for this class.
 */
package miteren;

public class AssertGuard
{

    static final boolean $assertionsOff = !AssertGuard.class.desiredAssertionStatus();

    public AssertGuard()
    {
    }

}
