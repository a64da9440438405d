/*
 * One-shot holder that a producer fills once, with setResult or setException, for consumers
 * blocked in get. Both setters and both get methods synchronize on the instance. get waits on its
 * monitor until done, and each setter calls notifyAll after setting done. A recorded failure is
 * rethrown wrapped in ExecutionException.
 */
package miteren;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} whose result or failure is set once by the producer.
 * Cancellation is not supported.
 */
public class FutureResult implements Future {

	private boolean done;
	private Object value;
	private Throwable error;

	@Override
	public boolean cancel(boolean canInterrupt) { throw new UnsupportedOperationException(); }

	@Override
	public boolean isCancelled() { return false; }

	@Override
	public synchronized boolean isDone() { return done; }

	@Override
	public synchronized Object get() throws InterruptedException, ExecutionException { while (!done) this.wait(); if (error != null) throw new ExecutionException(error); else return value; }

	@Override
	public synchronized Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		if (!done) {
			// The deadline is absolute in nanoTime units, so repeated waits cannot extend the
			// total timeout.
			long deadline = System.nanoTime() + unit.toNanos(timeout);
			// The loop ends when awaitUntil reports true or done is seen; only done decides
			// between returning and TimeoutException.
			while (!AsmUtil.awaitUntil(this, deadline)) {
				if (done) break;
			}
			if (!done) throw new TimeoutException();
		}
		if (error != null) throw new ExecutionException(error); else return value;
	}

	/**
	 * Setting a second time, by either setter, throws IllegalStateException and leaves the first
	 * outcome in place.
	 */
	public final synchronized void setException(Throwable throwable) { if (done) throw new IllegalStateException(); error = throwable; done = true; this.notifyAll(); }

	public final synchronized void setResult(Object returnVal) { if (done) throw new IllegalStateException(); value = returnVal; done = true; this.notifyAll(); }

}
