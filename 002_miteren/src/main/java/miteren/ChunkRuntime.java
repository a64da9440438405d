package miteren;

final class ChunkRuntime
{
    static final boolean $assertionsOff = !ChunkRuntime.class.desiredAssertionStatus();
}
