/*
 * Holder of one chunk's packed data in four arrays, with an assertion flag; the constructor stores
 * the arrays by reference without copying them.
 */
package miteren;

final class PackedChunkData
{
    public final int[][] blockData;
    public final int[] heights;
    public final int[] extra;
    public final long[] lightData;

    public PackedChunkData(int[][] blockData, int[] heights, int[] extra, long[] lightData)
    {
        this.blockData = blockData;
        this.heights = heights;
        this.extra = extra;
        this.lightData = lightData;
    }

    static final boolean assertionsOff = !PackedChunkData.class.desiredAssertionStatus();
}
