/*
 * Holds one flag, computed once at class load, that is true when Java assertions are disabled for
 * this class.
 */
package miteren;

class AssertionHelper2
{
    static final boolean assertionsOff = !AssertionHelper2.class.desiredAssertionStatus();
}
