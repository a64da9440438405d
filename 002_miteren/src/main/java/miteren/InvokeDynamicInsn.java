package miteren;

import org.objectweb.asm.Handle;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;

/**
 * The files' name for ASM's InvokeDynamicInsnNode.
 */
public class InvokeDynamicInsn extends InvokeDynamicInsnNode {
  public InvokeDynamicInsn(String name, String desc, Handle bsm, Object... bsmArgs) {
    super(name, desc, bsm, bsmArgs);
  }
}
