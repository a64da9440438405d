package miteren;

import java.lang.ref.WeakReference;

/**
 * ResLeakCheck's record of one tracked instance: queued on ResLeakCheck.refQueue when the instance is collected
 * while still tracked. type is its class, source the code that made it.
 */
final class LeakRef extends WeakReference<Object> {
	final Class<?> type;
	final String source;

	LeakRef(Object instance, String source) {
		super(instance, ResLeakCheck.refQueue);
		type = instance.getClass();
		this.source = source;
	}
}
