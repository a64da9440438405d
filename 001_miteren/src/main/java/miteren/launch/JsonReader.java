/*
 * Holds the reading state of a JSON parser whose stepping is done by LaunchSupport.advance. Each
 * constructor primes the state by advancing once to the first value. A parse failure at that point
 * is rethrown unchecked.
 */
package miteren.launch;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class JsonReader implements Closeable {
	
	public static final Appendable NULL_SINK = new NullAppendable();
	
	public final Path path;
	
	public int peeked = -1;
	public final byte[] openBrackets = new byte[64];
	public int mark = -1;
	
	public ReplayReader replay;
	public StringBuilder buffer;
	
	public boolean ended;
	
	public int depth;
	
	public Reader reader;
	public int column = -1;
	
	/**
	 * Opens the file as buffered UTF-8 and passes the path along, which tells the private
	 * constructor that it owns the reader.
	 */
	public JsonReader(Path path) throws IOException {
		this(Files.newBufferedReader(path, StandardCharsets.UTF_8), path);
	}
	
	/**
	 * With no path, a failed first advance leaves the caller's reader open for the caller to
	 * close.
	 */
	public JsonReader(Reader reader) {
		this(reader, null);
	}
	
	private JsonReader(Reader reader, Path path) {
		this.path = path;
		
		this.reader = reader;
		try {
			LaunchSupport.advance(this, LaunchSupport.VALUE);
			return;
		} catch (JsonParseException ex) {
			// No caller can close a reader opened from a path, so it is closed here.
			if (path != null)
				try { reader.close(); } catch (IOException suppressed) { ex.addSuppressed(suppressed); }
			// The checked JsonParseException from priming is wrapped so that neither public
			// constructor has to declare it.
			throw new RuntimeException(ex);
		}
	}
	
	@Override
	public void close() throws IOException {
		this.reader.close();
	}
}
