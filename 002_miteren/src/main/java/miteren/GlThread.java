package miteren;

/** Another name the files use for GLHelper. */
public class GlThread extends GLHelper {
}
