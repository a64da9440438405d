package miteren;

/**
 * RuntimeException whose fillInStackTrace records nothing, so constructing one does not walk the
 * call stack.
 */
final class StacklessException extends RuntimeException
{
    public final Throwable fillInStackTrace()
    {
        return this;
    }

    public StacklessException()
    {
    }
}
