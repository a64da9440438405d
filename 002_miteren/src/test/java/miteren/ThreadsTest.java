package miteren;

import static org.junit.Assert.*;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import org.junit.Test;

/** The one-shot FutureResult and the deadline wait (AsmUtil.awaitUntil) it shares with the task queue. */
public class ThreadsTest {

	@Test
	public void futureResultWaitsForItsProducer() throws Exception {
		final FutureResult result = new FutureResult();
		long start = System.nanoTime();
		try {
			result.get(50, TimeUnit.MILLISECONDS);
			fail();
		} catch (TimeoutException expected) {
		}
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
		new Thread(() -> {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			result.setResult("done");
		}).start();
		assertEquals("done", result.get(10, TimeUnit.SECONDS));
		assertEquals("done", result.get());
		try {
			result.setException(new RuntimeException());
			fail();
		} catch (IllegalStateException expected) {
		}
		FutureResult failed = new FutureResult();
		failed.setException(new RuntimeException("boom"));
		try {
			failed.get(1, TimeUnit.SECONDS);
			fail();
		} catch (ExecutionException expected) {
		}
	}
}
