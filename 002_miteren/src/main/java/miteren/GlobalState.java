package miteren;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

/**
 * Shared static state.
 */
public final class GlobalState {

	/** A last-in, first-out queue. */
	public static final Queue lifoQueue;
	public static boolean enabled;

	static {
		// Offer and poll both work at the head, which gives stack order. ArrayDeque is not
		// synchronized.
		lifoQueue = Collections.asLifoQueue(new ArrayDeque());
	}

}
