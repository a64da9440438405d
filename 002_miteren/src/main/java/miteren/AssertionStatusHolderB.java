/*
 * Records once, when the class initializes, whether assertions are disabled for it.
 */
package miteren;

public class AssertionStatusHolderB {
   static final boolean $assertionsOff = !AssertionStatusHolderB.class.desiredAssertionStatus();
}
