package miteren;

import org.objectweb.asm.ClassReader;

/**
 * The files' name for ASM's ClassReader.
 */
public class BytecodeReader extends ClassReader {
  public BytecodeReader(byte[] classFile) {
    super(classFile);
  }
}
