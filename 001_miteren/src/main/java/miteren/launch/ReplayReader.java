/*
 * Reader that first replays the characters kept in replayBuffer from readPos, then hands over to
 * source. Once the buffer is used up it points the parser's reader at source, so later reads skip
 * this wrapper; close closes source and points the parser back here.
 */
package miteren.launch;

import java.io.IOException;
import java.io.Reader;

public final class ReplayReader extends Reader {
	
	public final JsonReader parser;
	public Reader source;
	
	public final StringBuilder replayBuffer;
	public int readPos;
	public int mark;
	
	public final byte[] scratch = new byte[64];
	
	public ReplayReader(JsonReader parser) {
		this.replayBuffer = new StringBuilder(128);
		this.parser = parser;
	}
	
	/**
	 * Never mixes buffer and source in one call: with 3 buffered characters and length 10 it
	 * returns 3, and the next call reads from source.
	 */
	public int read(char[] buffer, int offset, int length) throws IOException {
		int remaining = this.replayBuffer.length() - readPos;
		
		if (remaining == 0) {
			// nothing left in replay buffer -> read from source
			parser.reader = source;
			return source.read(buffer, offset, length);
		} else {
			// read from replay buffer
			if (remaining < length)
				length = remaining;
			
			int count = length;
			while (length-- > 0) {
				buffer[offset++] = replayBuffer.charAt(readPos++);
			}
			
			return count;
		}
	}
	
	/**
	 * Same hand-over rule as the bulk read, one character at a time.
	 */
	public int read() throws IOException {
		int remaining = this.replayBuffer.length() - readPos;
		
		if (remaining == 0) {
			// nothing left in replay buffer -> read from source
			parser.reader = source;
			return source.read();
		} else {
			// read from replay buffer
			return replayBuffer.charAt(readPos++);
		}
	}
	
	public void close() throws IOException {
		source.close();
		parser.reader = this;
	}
}
