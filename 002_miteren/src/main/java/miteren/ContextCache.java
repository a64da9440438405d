/*
 * Gives each thread its own value, made by AsmUtil.newThreadValue on that thread's first get.
 */
package miteren;

final class ContextCache extends ThreadLocal
{
	@Override
	public final Object initialValue()
	{
		return AsmUtil.newThreadValue();
	}
}
