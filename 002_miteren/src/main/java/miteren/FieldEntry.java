package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.FieldNode;

/**
 * The files' name for ASM's FieldNode; the byte only picks this constructor.
 */
public class FieldEntry extends FieldNode {
  public FieldEntry(int access, String name, String desc, String signature, Object value, byte marker) {
    super(Opcodes.ASM9, access, name, desc, signature, value);
  }
}
