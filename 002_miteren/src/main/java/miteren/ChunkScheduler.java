package miteren;

import java.util.ArrayList;
import java.util.Collection;

/** Owner of ChunkTasks: a flag word per task index, and the started tasks. */
final class ChunkScheduler
{
    final long[] flags;
    final Collection tasks = new ArrayList();

    ChunkScheduler(int size)
    {
        flags = new long[size];
    }
}
