package miteren;

import java.util.ArrayList;

/**
 * The list behind MethodNode.visitAnnotationDefault: the value added to it becomes the method's
 * default value.
 */
final class DefaultValueList extends ArrayList<Object> {
  private final MethodNode method;

  DefaultValueList(MethodNode method) {
    super(0);
    this.method = method;
  }

  @Override
  public boolean add(Object value) {
    method.defaultValue = value;
    return super.add(value);
  }
}
