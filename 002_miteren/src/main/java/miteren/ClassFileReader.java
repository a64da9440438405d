package miteren;

import org.objectweb.asm.ClassReader;

/**
 * The files' name for ASM's ClassReader; maxStringLength is its getMaxStringLength().
 */
public class ClassFileReader extends ClassReader {
  public final int maxStringLength;

  public ClassFileReader(byte[] classFile) {
    super(classFile);
    maxStringLength = getMaxStringLength();
  }
}
