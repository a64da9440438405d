/*
 * Reads a timeout in seconds from the bootstrap config once, at class load, and keeps it in
 * nanoseconds; zero or negative values stay unchanged.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

public class TimingConfig {
	public static final long timeoutNanos;

	public static long startNanos;

	public static int callCount;

	public static long elapsedNanos;

	static {
		long timeout = FcBootstrap.getConfig().transparentTweaks.timeout;
		if(timeout>0L) {
			// seconds to nanoseconds
			timeout *= 1000000000L;
		}
		timeoutNanos = timeout;
	}
}
