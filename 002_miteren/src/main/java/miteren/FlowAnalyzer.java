package miteren;

import org.objectweb.asm.tree.analysis.Analyzer;
import org.objectweb.asm.tree.analysis.BasicValue;

/**
 * The files' name for ASM's Analyzer over basic values.
 */
public class FlowAnalyzer extends Analyzer<BasicValue> {
  public FlowAnalyzer(FlowVerifier verifier) {
    super(verifier);
  }
}
