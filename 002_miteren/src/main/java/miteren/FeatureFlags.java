package miteren;

/** Switches of ClientEventHandler's jobs, read at each event. */
final class FeatureFlags
{
    static volatile boolean trackChunks = true;
    static volatile boolean renderTickHook = true;
    static volatile boolean checkChunkData = true;
}
