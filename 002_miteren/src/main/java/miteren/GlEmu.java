package miteren;

/** Another name the files use for GLHelper. */
public class GlEmu extends GLHelper {
}
