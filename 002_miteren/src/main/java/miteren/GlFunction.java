package miteren;

/** Another name the files use for GLConstants. */
public class GlFunction extends GLConstants {
}
