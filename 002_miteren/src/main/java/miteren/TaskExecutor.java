/*
 * An ExecutorService built on one shared static queue that supports priorities and on one
 * WorkerThread per available processor, which start when the static instance is created. execute
 * and submitWithPriority only put work on the queue. The volatile state byte drives the lifecycle
 * checks: above 0 means shut down and 2 means terminated. shutdown and shutdownNow hand the
 * stopping to ModUtils.stopThreads.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

public final class TaskExecutor extends AbstractExecutorService
{
    public static final List workers = new ArrayList();
    public static volatile byte state;
    public static final RingBufferBlockingQueue queue = new RingBufferBlockingQueue();
    /**
     * workers and queue are declared before instance, whose constructor adds to workers; moving
     * instance above them would make the constructor see a null list.
     */
    public static final TaskExecutor instance = new TaskExecutor();
    public static int counter;

    public final void execute(Runnable runnable)
    {
        queue.add(runnable);
    }

    public final boolean isShutdown()
    {
        if(state > 0)
            return true;
        else
            return false;
    }

    public final boolean isTerminated()
    {
        if(state == 2)
            return true;
        else
            return false;
    }

    public final void shutdown()
    {
        ModUtils.stopThreads(false);
    }

    public final List shutdownNow()
    {
        ModUtils.stopThreads(true);
        // Returns a copy of the queue's contents as they stand after stopThreads returns.
        return new ArrayList(queue);
    }

    public final boolean awaitTermination(long timeout, TimeUnit unit)
    {
        if(state == 2)
            return true;
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        do
        {
            // Checks state about once per millisecond until the deadline, e.g. a 5 ms timeout
            // gives roughly five checks plus the final one.
            LockSupport.parkNanos(1000000L);
            if(state == 2)
                return true;
        } while(System.nanoTime() < deadline);
        if(state == 2)
            return true;
        else
            return false;
    }

    public static Future submitWithPriority(TaskExecutor taskexecutor, Runnable runnable, int priority)
    {
        // newTaskFor wraps the runnable with a null result, so the returned future completes with
        // null.
        RunnableFuture future = taskexecutor.newTaskFor(runnable, null);
        queue.offerWithPriority(future, priority);
        return future;
    }

    public TaskExecutor()
    {
        // For example, a machine that reports 8 processors gets workers 0 to 7, each started at
        // once.
        int i = Runtime.getRuntime().availableProcessors();
        for(int j = 0; j < i; j++)
        {
            WorkerThread workerthread = new WorkerThread(j);
            workers.add(workerthread);
            workerthread.start();
        }

    }

}
