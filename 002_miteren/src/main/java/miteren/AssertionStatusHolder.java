/*
 * Records once, at class initialization, whether assertions are disabled for this class.
 */
package miteren;

final class AssertionStatusHolder {
   static final boolean $assertionsOff = !AssertionStatusHolder.class.desiredAssertionStatus();
}
