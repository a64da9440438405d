/*
 * Gives each thread its own ThreadContext, created on that thread's first get.
 */
package miteren;

final class ThreadLocalContext extends ThreadLocal
{
	@Override
	public final Object initialValue()
	{
		return new ThreadContext();
	}
}
