package miteren;

/** The class whose TraceNames.ENTRY_METHOD frame ModUtils.trimStackTrace drops (issue 13 completes it). */
final class WorldUtils
{
}
