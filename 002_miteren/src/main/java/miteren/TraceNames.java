package miteren;

/** Names for stack-trace trimming (issue 13 completes it). */
final class TraceNames
{
    static final String ENTRY_METHOD = "invoke";
}
