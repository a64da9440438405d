/*
 * Holds one shared ThreadScratch instance that supplies per-thread values.
 */
package miteren;

final class ThreadScratchHolder
{
    public static final ThreadLocal threadLocal = new ThreadScratch();
}
