/*
 * InputStream wrapper that passes every read, skip, mark, reset and availability call unchanged to
 * the wrapped entry stream; only close does more.
 */
package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

// Closes the owning zip file together with the entry stream.
final class ZipBackedInputStream extends InputStream {
   private ZipFile zipFile;
   private InputStream delegate;

   public final int read(byte[] buffer, int offset, int length) throws IOException {
      return this.delegate.read(buffer, offset, length);
   }

   public final int available() throws IOException {
      return this.delegate.available();
   }

   public ZipBackedInputStream(InputStream delegate, ZipFile zipFile) {
      this.delegate = delegate;
      this.zipFile = zipFile;
   }

   public final void mark(int readLimit) {
      this.delegate.mark(readLimit);
   }

   public final int read(byte[] buffer) throws IOException {
      return this.delegate.read(buffer);
   }

   public final boolean markSupported() {
      return this.delegate.markSupported();
   }

   public final int read() throws IOException {
      return this.delegate.read();
   }

   public final void reset() throws IOException {
      this.delegate.reset();
   }

   public final void close() throws IOException {
      // The finally closes the ZipFile even when closing the entry stream throws. If both throw,
      // the ZipFile's exception is the one that propagates.
      try {
         this.delegate.close();
      } finally {
         this.zipFile.close();
      }

   }

   public final long skip(long count) throws IOException {
      return this.delegate.skip(count);
   }

   /**
    * Calling close from finalize releases the ZipFile when a stream is dropped without being
    * closed.
    */
   public final void finalize() throws IOException {
      this.close();
   }
}
