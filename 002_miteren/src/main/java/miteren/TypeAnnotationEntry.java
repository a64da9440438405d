package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.tree.TypeAnnotationNode;

/**
 * The files' name for ASM's TypeAnnotationNode; the byte only picks this constructor.
 */
public class TypeAnnotationEntry extends TypeAnnotationNode {
  public TypeAnnotationEntry(int typeRef, TypePath typePath, String desc, byte marker) {
    super(Opcodes.ASM9, typeRef, typePath, desc);
  }
}
