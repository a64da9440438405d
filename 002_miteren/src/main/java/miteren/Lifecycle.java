/*
 * Declares a start and stop pair of calls for implementing components.
 */
package miteren;

public interface Lifecycle {
  void start();

  void stop();
}
