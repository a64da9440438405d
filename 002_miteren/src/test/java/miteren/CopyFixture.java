package miteren;

/** A class of the "mod" that the class-copy test copies into another class. */
public class CopyFixture {
  @MarkFixture(Object.class)
  public static int base = 5;

  /** x + base; below 0, a template object's hash (a branch, so the method has frames). */
  public static int plus(int x) {
    CopyFixture t = new CopyFixture();
    return x >= 0 ? x + base : t.hashCode();
  }

  public static Object make() {
    return new CopyFixture();
  }

  public static Class<?> type() {
    return CopyFixture.class;
  }
}
