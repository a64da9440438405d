/*
 * Single shared instance holding one private enabled flag, false by default, with no accessors.
 */
package miteren;

public final class Settings {
   public static final Settings INSTANCE = new Settings();
   private boolean enabled = false;
}
