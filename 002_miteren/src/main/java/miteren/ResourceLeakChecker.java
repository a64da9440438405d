/*
 * A daemon thread, started by its own constructor, blocks on ResLeakCheck.refQueue and logs each
 * LeakRef's type name and source. It ends quietly on interruption, or after logging any other
 * throwable.
 */
package miteren;

final class ResourceLeakChecker extends Thread
{
	public ResourceLeakChecker()
	{
		super("res leak checking thread");
		this.setDaemon(true);
		this.start();
	}

	@Override
	public final void run()
	{
		try
		{
			//noinspection InfiniteLoopStatement
			while(true)
			{
				final LeakRef ref = (LeakRef) ResLeakCheck.refQueue.remove();
				AsmUtil.logWarning(ResLeakCheck.LOG, "Instance of %s leaked (%s).", ref.type.getName(), ref.source);
			}
		}
		catch(final InterruptedException ignored)
		{
		}
		catch(final Throwable t)
		{
			AsmUtil.logError(ResLeakCheck.LOG, "Error processing ref queue.", t);
		}
	}
}
