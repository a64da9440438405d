package miteren;

/**
 * One of TaskExecutor's daemon workers: takes tasks from TaskExecutor.queue and runs them until the executor
 * is stopped (TaskExecutor.state above 0; stopping also interrupts the wait). task is the running task.
 */
public final class WorkerThread extends Thread {
	public volatile Runnable task;

	public WorkerThread(int index) {
		super("Miteren worker " + index);
		setDaemon(true);
	}

	@Override
	public void run() {
		while (TaskExecutor.state == 0) {
			Runnable next;
			try {
				next = (Runnable) TaskExecutor.queue.take();
			} catch (InterruptedException e) {
				continue;
			}
			task = next;
			try {
				next.run();
			} catch (Throwable t) {
				AsmUtil.logError(Logging.generalLog, "Task failed: " + next, t);
			} finally {
				task = null;
			}
		}
	}
}
