package miteren;

import org.objectweb.asm.ClassReader;

/**
 * The files' name for ASM's ClassReader.
 */
public class ClassInput extends ClassReader {
  public ClassInput(byte[] classFile) {
    super(classFile);
  }
}
