package miteren;

import java.nio.Buffer;

/** The bytes of one client-memory buffer that a glDrawArrays copies into its command. */
public class ArrayRange {
	public Buffer buffer;

	/** Byte offsets into the buffer, end exclusive. */
	public int start, end;
}
