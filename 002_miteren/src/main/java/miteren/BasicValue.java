/*
 * Fixed set of analysis values, each wrapping one ASM Type; the constructor is private, so only
 * the seven static constants exist. Equality and hashing go by the wrapped type, with NULL_VALUE's
 * null type hashing to 0. getSize reports the stack slots a value takes: 2 for long and double, 1
 * for all others.
 */
package miteren;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.analysis.Value;

public final class BasicValue implements Value {
  @Override
  public final int getSize() {
    return (this.type == Type.LONG_TYPE || this.type == Type.DOUBLE_TYPE) ? 2
        : 1;
  }

  public static final BasicValue OBJECT_REF;

  public static final BasicValue STRING_REF;

  public final Type type;

  public static final BasicValue NULL_VALUE;

  public static final BasicValue INT_VALUE;

  public static final BasicValue FLOAT_VALUE;

  public static final BasicValue LONG_VALUE;

  public static final BasicValue DOUBLE_VALUE;

  private BasicValue(final Type type) {
    super();
    this.type = type;
  }

  @Override
  public final String toString() {
    // Three constants print as fixed marks; the rest print their descriptor, so INT_VALUE gives
    // "I" and DOUBLE_VALUE gives "D".
    return (this == BasicValue.NULL_VALUE) ? "."
        : ((this == BasicValue.OBJECT_REF) ? "A"
            : ((this == BasicValue.STRING_REF) ? "R" : AsmUtil.descriptorOf(this.type)));
  }

  @Override
  public final int hashCode() {
    return (this.type == null) ? 0 : this.type.hashCode();
  }

  @Override
  public final boolean equals(final Object value) {
    if (value == this) {
      return true;
    }
    if (value instanceof BasicValue) {
      if (this.type == null) {
        return ((BasicValue) value).type == null;
      }
      return this.type.equals(((BasicValue) value).type);
    }
    return false;
  }

  static {
    // NULL_VALUE must keep a null type, since equals and hashCode both branch on it.
    NULL_VALUE = new BasicValue(null);
    INT_VALUE = new BasicValue(Type.INT_TYPE);
    FLOAT_VALUE = new BasicValue(Type.FLOAT_TYPE);
    LONG_VALUE = new BasicValue(Type.LONG_TYPE);
    DOUBLE_VALUE = new BasicValue(Type.DOUBLE_TYPE);
    STRING_REF = new BasicValue(
        AsmUtil.objectType("java/lang/Object"));
    OBJECT_REF = new BasicValue(Type.VOID_TYPE);
  }
}
