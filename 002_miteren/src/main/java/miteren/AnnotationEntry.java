package miteren;

import java.util.List;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AnnotationNode;

/**
 * ASM's AnnotationNode, which can also collect bare values.
 */
public class AnnotationEntry extends AnnotationNode {
  public AnnotationEntry(String desc) {
    super(Opcodes.ASM9, desc);
  }

  /**
   * An annotation node without a descriptor that collects bare values into the given list.
   */
  public AnnotationEntry(List values) {
    super(Opcodes.ASM9, null);
    this.values = values;
  }
}
