package miteren;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;

/** The three-priority blocking queue and the task executor whose workers take from it. */
public class QueueTest {

	private static List pollAll(RingBufferBlockingQueue q) {
		List out = new ArrayList();
		for (Object o; (o = q.poll()) != null;) out.add(o);
		return out;
	}

	@Test
	public void ordersByPriorityThenArrival() {
		RingBufferBlockingQueue q = new RingBufferBlockingQueue();
		q.offerWithPriority("low", 2);
		q.add("normal");
		q.offerWithPriority("high", 0);
		q.offerWithPriority("higher", -1);
		q.offerWithPriority("lowest", 9);
		assertEquals("high", q.peek());
		assertEquals(Arrays.asList("high", "higher", "normal", "low", "lowest"), pollAll(q));
		assertNull(q.poll());
	}

	@Test
	public void overflowKeepsArrivalOrder() {
		RingBufferBlockingQueue q = new RingBufferBlockingQueue();
		List[] byPriority = {new ArrayList(), new ArrayList(), new ArrayList()};
		List got = new ArrayList();
		for (int round = 0; round < 2; round++) { // the second round adds while the rings are part read
			for (int i = 0; i < 2500; i++) {
				for (int prio = 0; prio < 3; prio++) {
					q.offerWithPriority(prio * 10000 + round * 5000 + i, prio);
					byPriority[prio].add(prio * 10000 + round * 5000 + i);
				}
			}
			for (int i = 0; i < 3000; i++) got.add(q.poll());
		}
		assertEquals(9000, q.size());
		got.addAll(pollAll(q));
		List expected = new ArrayList();
		for (int n = 0; n < 3; n++) expected.addAll(byPriority[n]);
		expected.removeAll(got.subList(0, 3000)); // the first round's reads come before the second round's writes
		expected.addAll(0, got.subList(0, 3000));
		assertTrue(expected.equals(got));
		assertTrue(q.isEmpty());
	}

	@Test
	public void iteratorRemovesInRingsAcrossTheirEndAndInOverflow() {
		RingBufferBlockingQueue q = new RingBufferBlockingQueue();
		for (int i = 0; i < 1020; i++) {
			q.add(i);
			q.poll(); // the normal ring now starts at slot 1020, so its content wraps
		}
		List expected = new ArrayList();
		for (int i = 0; i < 1100; i++) {
			q.add(i);
			q.offerWithPriority(-i, 0);
			if (i % 2 != 0) expected.add(-i);
		}
		for (int i = 0; i < 1100; i++) if (i % 2 != 0) expected.add(i);
		for (Iterator it = q.iterator(); it.hasNext();) if ((Integer) it.next() % 2 == 0) it.remove();
		assertEquals(expected.size(), q.size());
		assertTrue(q.contains(3) && !q.contains(4) && q.remove(3) && !q.remove(3));
		expected.remove((Object) 3);
		assertEquals(expected, Arrays.asList(q.toArray()));
		assertEquals(expected, pollAll(q));
	}

	@Test
	public void takeBlocksAndPollTimesOut() throws Exception {
		final RingBufferBlockingQueue q = new RingBufferBlockingQueue();
		long start = System.nanoTime();
		assertNull(q.poll(50, TimeUnit.MILLISECONDS));
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
		new Thread(() -> {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			q.put("late");
		}).start();
		assertEquals("late", q.take());
	}

	@Test
	public void executorRunsTasksOnItsWorkersAndStops() throws Exception {
		TaskExecutor executor = TaskExecutor.instance;
		final Set threads = Collections.synchronizedSet(new HashSet());
		final CountDownLatch ran = new CountDownLatch(100), release = new CountDownLatch(1);
		for (int i = 0; i < 100; i++) executor.execute(() -> {
			threads.add(Thread.currentThread());
			ran.countDown();
		});
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		for (Object t : threads) assertTrue(t instanceof WorkerThread && ((Thread) t).isDaemon());
		assertNull(TaskExecutor.submitWithPriority(executor, () -> {}, 0).get(10, TimeUnit.SECONDS));
		for (int i = 0; i < TaskExecutor.workers.size(); i++) executor.execute(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
			}
		});
		Runnable never = () -> fail("cancelled task ran");
		executor.execute(never);
		assertTrue(ModUtils.cancelRunnable(never));
		Future cancelled = TaskExecutor.submitWithPriority(executor, never, 2);
		assertTrue(cancelled.cancel(false));
		release.countDown();
		executor.shutdownNow();
		assertTrue(executor.isShutdown());
		assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
		for (Object t : TaskExecutor.workers) {
			((Thread) t).join(10000);
			assertFalse(((Thread) t).isAlive());
		}
	}
}
