package miteren;

import org.objectweb.asm.tree.ParameterNode;

/**
 * The files' name for ASM's ParameterNode.
 */
public class ParameterEntry extends ParameterNode {
  public ParameterEntry(String name, int access) {
    super(name, access);
  }
}
