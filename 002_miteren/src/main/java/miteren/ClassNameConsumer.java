package miteren;

import java.util.function.Consumer;

/**
 * Passes each name it is given to AsmUtil.register, as FcBootstrap.init does with the config entries.
 */
final class ClassNameConsumer implements Consumer<String> {
  @Override
  public void accept(String t) {
    AsmUtil.register(t);
  }
}
