/*
 * Declares what a value interpreter must supply to a data-flow pass over bytecode. It creates a
 * fresh value for a Type and computes the value an instruction produces from zero, one, two, three
 * or a list of operand values. It also checks a returned value against the expected one and merges
 * two values where control-flow paths join. Subclasses supply all behaviour; the constructor only
 * sets flags to ASM6.
 */
package miteren;

import java.util.List;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.analysis.AnalyzerException;
import org.objectweb.asm.tree.analysis.Value;

public abstract class AbstractValueInterpreter {
  private int flags;

  public AbstractValueInterpreter() {
    super();
    this.flags = Opcodes.ASM6;
  }

  public abstract Value newValue(Type type);

  public abstract Value newOperation(AbstractInsnNode insn)
      throws AnalyzerException;

  public abstract Value copyOperation(AbstractInsnNode insn,
      Value value) throws AnalyzerException;

  public abstract Value unaryOperation(AbstractInsnNode insn,
      Value value) throws AnalyzerException;

  public abstract Value binaryOperation(AbstractInsnNode insn,
      Value value1, Value value2) throws AnalyzerException;

  public abstract Value ternaryOperation(AbstractInsnNode insn,
      Value value1, Value value2, Value value3) throws AnalyzerException;

  /**
   * values is a raw List, so implementations cast each element to Value themselves.
   */
  public abstract Value naryOperation(AbstractInsnNode insn,
      List values) throws AnalyzerException;

  public abstract void returnOperation(AbstractInsnNode insn,
      Value value, Value expected) throws AnalyzerException;

  public abstract Value merge(Value value1,
      Value value2);
}
