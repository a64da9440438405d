package miteren;

/** Another name the files use for GLConstants. */
public class GlCommand extends GLConstants {
}
