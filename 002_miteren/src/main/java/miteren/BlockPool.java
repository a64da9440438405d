package miteren;

/** A pool of at most maxSize bytes handed out in units of minChunk. */
class BlockPool
{
    final int maxSize;
    final int minChunk;

    BlockPool(int maxSize, int minChunk)
    {
        this.maxSize = maxSize;
        this.minChunk = minChunk;
    }
}
