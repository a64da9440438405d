package miteren;

import org.objectweb.asm.ClassReader;

/**
 * The files' name for ASM's ClassReader.
 */
public class ClassBytesReader extends ClassReader {
  public ClassBytesReader(byte[] classFile) {
    super(classFile);
  }
}
