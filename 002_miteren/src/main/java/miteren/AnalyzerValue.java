package miteren;

import org.objectweb.asm.tree.analysis.Value;

/**
 * The files' name for ASM's analysis Value.
 */
public interface AnalyzerValue extends Value {
}
