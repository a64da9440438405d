package miteren;

import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LocalVariableNode;

/**
 * The files' name for ASM's LocalVariableNode.
 */
public class LocalVariableEntry extends LocalVariableNode {
  public LocalVariableEntry(String name, String desc, String signature, LabelNode start, LabelNode end, int index) {
    super(name, desc, signature, start, end, index);
  }
}
