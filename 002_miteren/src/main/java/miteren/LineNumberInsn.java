package miteren;

import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;

/**
 * The files' name for ASM's LineNumberNode.
 */
public class LineNumberInsn extends LineNumberNode {
  public LineNumberInsn(int line, LabelNode start) {
    super(line, start);
  }
}
