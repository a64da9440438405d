package miteren;

/** Another name the files use for Logging. */
public final class Loggers extends Logging {
}
