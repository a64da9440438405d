package miteren;

/** A named source of log messages (LogChannel, ResourceKind). */
public interface Component {
	String getName();
}
