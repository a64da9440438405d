// Stand-in for the LZMA library the mod loader brings (not served by a registry): a stream of the unpacked data of an
// .lzma file, handed on to org.tukaani:xz's LZMA decoder.
package LZMA;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.LZMAInputStream;

public class LzmaInputStream extends FilterInputStream {
	public LzmaInputStream(InputStream in) throws IOException {
		super(new LZMAInputStream(in));
	}
}
