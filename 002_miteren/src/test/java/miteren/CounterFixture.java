package miteren;

/** A class the read-patch-write test changes: next() then counts up. */
public class CounterFixture {
  public int value;

  public int next() {
    return value;
  }
}
