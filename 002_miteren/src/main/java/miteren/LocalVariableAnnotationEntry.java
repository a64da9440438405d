package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LocalVariableAnnotationNode;

/**
 * The files' name for ASM's LocalVariableAnnotationNode.
 */
public class LocalVariableAnnotationEntry extends LocalVariableAnnotationNode {
  public LocalVariableAnnotationEntry(int typeRef, TypePath typePath, LabelNode[] start, LabelNode[] end, int[] index, String desc) {
    super(Opcodes.ASM9, typeRef, typePath, start, end, index, desc);
  }
}
