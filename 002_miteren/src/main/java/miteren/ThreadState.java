package miteren;

/**
 * Gives each thread its own ThreadContext, created on that thread's first get.
 */
final class ThreadState extends ThreadLocal
{
    public ThreadState()
    {
    }

    @Override
    public final Object initialValue()
    {
        return new ThreadContext((byte) 0);
    }
}
