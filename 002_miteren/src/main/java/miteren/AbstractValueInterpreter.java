package miteren;

import java.util.List;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;

/**
 * Callbacks an analyzer uses to build abstract values for each instruction kind and to merge them
 * where control paths meet.
 */
public abstract class AbstractValueInterpreter {
  private int flags;

  public AbstractValueInterpreter() {
    super();
    // Initial flags set to the same constant passed as api by the adapters in this program.
    this.flags = Opcodes.ASM6;
  }

  public abstract AnalyzerValue newValue(Type type);

  public abstract AnalyzerValue newOperation(AbstractInsnNode insn)
      throws AnalysisException;

  public abstract AnalyzerValue copyOperation(AbstractInsnNode insn,
      AnalyzerValue value) throws AnalysisException;

  public abstract AnalyzerValue unaryOperation(AbstractInsnNode insn,
      AnalyzerValue value) throws AnalysisException;

  public abstract AnalyzerValue binaryOperation(AbstractInsnNode insn,
      AnalyzerValue value1, AnalyzerValue value2) throws AnalysisException;

  public abstract AnalyzerValue ternaryOperation(AbstractInsnNode insn,
      AnalyzerValue value1, AnalyzerValue value2, AnalyzerValue value3) throws AnalysisException;

  public abstract AnalyzerValue naryOperation(AbstractInsnNode insn,
      List values) throws AnalysisException;

  public abstract void returnOperation(AbstractInsnNode insn,
      AnalyzerValue value, AnalyzerValue expected) throws AnalysisException;

  /**
   * Joins the values from two incoming paths into one.
   */
  public abstract AnalyzerValue merge(AnalyzerValue value1,
      AnalyzerValue value2);
}
