/*
 * Fixed set of origin tags for classpath URLs, each holding a short label that toString returns.
 */
package miteren.launch;

public final class JarOrigin {
  private String label;
  /**
   * Private, so the constants below are the only instances and identity comparison works.
   */
  private JarOrigin(String s) {
    label = s;
  }

  public static final JarOrigin MITEREN = new JarOrigin("fc");

  public static final JarOrigin FORGE = new JarOrigin("forge");

  public static final JarOrigin LIBRARY = new JarOrigin("library");

  public static final JarOrigin MINECRAFT = new JarOrigin("mc");

  public static final JarOrigin MISSING = new JarOrigin("missing");

  public static final JarOrigin MISC = new JarOrigin("misc");

  @Override
  public final String toString() {
    return label;
  }

}
