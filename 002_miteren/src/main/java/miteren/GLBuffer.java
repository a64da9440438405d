package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One thread's GL command stream.
 * Commands are written into a direct, native-order chunk, each as {@code int id, int length, payload} starting at a
 * multiple of 8, so the GL thread can hand LWJGL slices of the payload. A chunk goes to the GL thread, in order with
 * the chunks of every other stream, through {@link #handedOver}: when flushed or submitted, or when the next command
 * does not fit.
 */
public class GLBuffer {
	/** The chunks handed over and not yet played, oldest first. */
	public static final LinkedBlockingQueue<Batch> handedOver = new LinkedBlockingQueue<Batch>();

	static final int CHUNK = 1 << 16;

	/** The chunk being written; null until the first command. */
	private ByteBuffer data;

	/** Where the open command's header starts (-1: none open), and the payload size it reserved. */
	private int open = -1, reserved;

	/** A played chunk the GL thread gave back, reused for the next one. */
	volatile ByteBuffer spare;

	/** A handed-over chunk: its commands, and the future the last one's result completes (null: nobody waits). */
	public static final class Batch {
		public final GLBuffer stream;
		public final ByteBuffer commands;
		public final FutureResult reply;

		Batch(GLBuffer stream, ByteBuffer commands, FutureResult reply) {
			this.stream = stream;
			this.commands = commands;
			this.reply = reply;
		}
	}

	/** Opens a command with room for size payload bytes; the caller writes the payload at the returned buffer's position. */
	final ByteBuffer begin(int id, int size) {
		// A command still open was left by a hook that failed while writing it: it is dropped.
		if (open >= 0) data.position(open);
		int need = 8 + size + 7;
		if (data == null || data.remaining() < need) {
			if (data != null && data.position() > 0) handOver(null);
			ByteBuffer b = spare;
			spare = null;
			data = b != null && b.capacity() >= need ? b : ByteBuffer.allocateDirect(Math.max(CHUNK, need + 7 & ~7)).order(ByteOrder.nativeOrder());
		}
		open = data.position();
		reserved = size;
		return data.putInt(id).putInt(0);
	}

	/** Ends the open command: writes its length and pads to the next multiple of 8. */
	final void end() {
		if (open < 0) throw new IllegalStateException("no command begun");
		int length = data.position() - open - 8;
		assert length <= reserved : GLConstants.name(data.getInt(open)) + " wrote " + length + " bytes, reserved " + reserved;
		data.putInt(open + 4, length).position(data.position() + 7 & ~7);
		open = -1;
	}

	/** Hands the chunk to the GL thread, with the future its last command's result completes (null: none). */
	final void handOver(FutureResult reply) {
		data.flip();
		handedOver.add(new Batch(this, data, reply));
		data = null;
	}

	/** Ends the command without waiting; it goes to the GL thread with its chunk. */
	public static void commit(GLBuffer stream) {
		stream.end();
	}

	/** Ends the command being written, if any, and hands what is committed to the GL thread now, without waiting. */
	public static void flush(GLBuffer stream) {
		if (stream.open >= 0) stream.end();
		if (stream.data != null) stream.handOver(null);
	}

	/** flush (FramebufferGl: a command with no reply). */
	public static void submit(GLBuffer stream) {
		flush(stream);
	}

	/** commit (FramebufferCalls). */
	public static void dispatch(GLBuffer stream) {
		commit(stream);
	}

	/** Gives a played chunk back to its stream for reuse. */
	public static void recycle(Batch batch) {
		batch.commands.clear();
		batch.stream.spare = batch.commands;
	}
}
