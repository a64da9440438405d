/*
 * Unchecked exception that carries only a message.
 */
package miteren;

public final class MiteRenException extends RuntimeException {
   public MiteRenException(String message) {
      super(message);
   }
}
