package miteren;

/** Statics of ChunkTask. */
final class ChunkTaskHelper
{
    static int flagIndex(ChunkTask task)
    {
        return task.index;
    }

    /** One run of the task: it is no longer queued, and its run times are stamped. */
    static void execute(ChunkTask task)
    {
        task.queued = false;
        task.startTime = System.nanoTime();
        task.lastTick = task.startTime;
        task.endTime = System.nanoTime();
    }
}
