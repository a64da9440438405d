package miteren;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.analysis.BasicVerifier;

/**
 * The files' name for ASM's BasicVerifier.
 */
public class FlowVerifier extends BasicVerifier {
  public FlowVerifier() {
    super(Opcodes.ASM9);
  }
}
