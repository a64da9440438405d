package miteren;

import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LookupSwitchInsnNode;

/**
 * The files' name for ASM's LookupSwitchInsnNode.
 */
public class LookupSwitchInsn extends LookupSwitchInsnNode {
  public LookupSwitchInsn(LabelNode dflt, int[] keys, LabelNode[] labels) {
    super(dflt, keys, labels);
  }
}
