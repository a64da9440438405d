/*
 * Index-out-of-bounds error that stores a class name and a size. The message shows only the name,
 * and a null name prints as the word null.
 */
package miteren;

public final class ClassTooLargeException extends IndexOutOfBoundsException {
   private String className;
   private int size;

   public ClassTooLargeException(String className, int size) {
      super("Class too large: ".concat(String.valueOf(className)));
      this.className = className;
      this.size = size;
   }
}
