package miteren;

/**
 * The files' name for ASM's FrameNode (not the project's FrameNode).
 */
public class FrameInsn extends org.objectweb.asm.tree.FrameNode {
  public FrameInsn(int type, int numLocal, Object[] local, int numStack, Object[] stack) {
    super(type, numLocal, local, numStack, stack);
  }
}
