package miteren;

/** The method name of the frame ModUtils.trimStackTrace drops (see WorldUtils). */
final class TraceNames
{
    static final String ENTRY_METHOD = "invoke";
}
