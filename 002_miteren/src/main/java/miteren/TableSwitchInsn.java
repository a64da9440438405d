package miteren;

import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.TableSwitchInsnNode;

/**
 * The files' name for ASM's TableSwitchInsnNode.
 */
public class TableSwitchInsn extends TableSwitchInsnNode {
  public TableSwitchInsn(int min, int max, LabelNode dflt, LabelNode... labels) {
    super(min, max, dflt, labels);
  }
}
