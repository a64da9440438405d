package miteren;

import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.analysis.AnalyzerException;

/**
 * The files' name for ASM's AnalyzerException.
 */
public class AnalysisException extends AnalyzerException {
  public AnalysisException(AbstractInsnNode insn, String message) {
    super(insn, message);
  }
}
