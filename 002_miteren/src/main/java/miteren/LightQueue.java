package miteren;

/** A FIFO of packed light entries (see ModUtils.enqueueLight); the AsmUtil queue* helpers work on it. */
final class LightQueue
{
    int[] data = new int[1024];
    int head;
    int tail;
}
