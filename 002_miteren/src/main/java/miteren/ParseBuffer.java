package miteren;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;

/** A thread's buffer for decoding model data (UTF-8 bytes) to text, reused from one document to the next. */
final class ParseBuffer {
	private final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
	private CharBuffer chars = CharBuffer.allocate(4096);

	/** The text of bytes' remaining content; bytes' position is left as it was. Malformed UTF-8 throws. */
	String decode(ByteBuffer bytes) throws IOException {
		if (chars.capacity() < bytes.remaining()) {
			chars = CharBuffer.allocate(bytes.remaining());
		}
		chars.clear();
		CoderResult result = decoder.reset().decode(bytes.duplicate(), chars, true);
		if (result.isError()) {
			result.throwException();
		}
		decoder.flush(chars);
		chars.flip();
		return chars.toString();
	}
}
