package miteren;

/**
 * The class whose TraceNames.ENTRY_METHOD frame ModUtils.trimStackTrace drops from logged traces. No code of the mod
 * names that method (its callers are reached only through patches), so no frame matches here.
 */
final class WorldUtils
{
}
