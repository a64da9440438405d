package miteren;

import java.util.function.Consumer;

/**
 * Passes each class name it is given to Util.processClassName.
 */
final class ClassNameConsumer implements Consumer<String> {
  @Override
  public void accept(String t) {
    Util.processClassName(t);
  }
}
