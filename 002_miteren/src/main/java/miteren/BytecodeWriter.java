package miteren;

import org.objectweb.asm.ClassWriter;

/**
 * The files' name for ASM's ClassWriter; the byte is the writer's flags (0: nothing computed).
 */
public class BytecodeWriter extends ClassWriter {
  public BytecodeWriter(byte flags) {
    super(flags);
  }
}
