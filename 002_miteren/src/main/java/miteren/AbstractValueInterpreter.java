package miteren;

import java.util.List;

/**
 * Callbacks an analyzer uses to build abstract values for each instruction kind and to merge them
 * where control paths meet.
 */
public abstract class AbstractValueInterpreter {
  private int flags;

  public AbstractValueInterpreter() {
    super();
    // Initial flags set to the same constant passed as api by the adapters in this program.
    this.flags = 393216;
  }

  public abstract AnalyzerValue newValue(AsmType type);

  public abstract AnalyzerValue newOperation(ReturnInsn insn)
      throws AnalysisException;

  public abstract AnalyzerValue copyOperation(ReturnInsn insn,
      AnalyzerValue value) throws AnalysisException;

  public abstract AnalyzerValue unaryOperation(ReturnInsn insn,
      AnalyzerValue value) throws AnalysisException;

  public abstract AnalyzerValue binaryOperation(ReturnInsn insn,
      AnalyzerValue value1, AnalyzerValue value2) throws AnalysisException;

  public abstract AnalyzerValue ternaryOperation(ReturnInsn insn,
      AnalyzerValue value1, AnalyzerValue value2, AnalyzerValue value3) throws AnalysisException;

  public abstract AnalyzerValue naryOperation(ReturnInsn insn,
      List values) throws AnalysisException;

  public abstract void returnOperation(ReturnInsn insn,
      AnalyzerValue value, AnalyzerValue expected) throws AnalysisException;

  /**
   * Joins the values from two incoming paths into one.
   */
  public abstract AnalyzerValue merge(AnalyzerValue value1,
      AnalyzerValue value2);
}
