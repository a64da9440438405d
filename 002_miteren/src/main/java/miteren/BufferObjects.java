/*
 * Checks OpenGL buffer-object calls against the current GlState from GLHelper and turns each one
 * into a command in that state's GLBuffer context. Misuse records a GL error and returns instead
 * of throwing: a call between glBegin and glEnd, a bad enum, a negative value or an unbound
 * target. Calls that pass the checks update the tracked bindings and the set of known buffer
 * names, then write a command. Calls that return nothing queue or commit the command. Generating
 * names and reading back data submit it and copy in what GLHelper.getResult returns. The
 * glBufferData variants run checkUsage first, which leads to checkTarget.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL21;

@HookMarker
public class BufferObjects {
	/**
	 * Records the new binding for one of four targets before queueing the bind. The command is
	 * queued even when a bound VAO leaves the element binding unchanged.
	 */
	public static void bindBuffer(int target, int buffer) {
		GlState state = GLHelper.currentState();
		// A beginMode of -1 means outside glBegin..glEnd, and any other value rejects the call.
		if (state.beginMode != -1) {
			GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "glBindBuffer within glBegin..glEnd");
			return;
		}
		switch (target) {
		case GL15.GL_ARRAY_BUFFER: {
			state.arrayBufferBinding = buffer;
			break;
		}
		case GL15.GL_ELEMENT_ARRAY_BUFFER: {
			// The element array binding changes only while no VAO is bound, but the command is
			// still queued.
			if (state.vertexArrayBinding == 0)
				state.elementArrayBufferBinding = buffer;
			break;
		}
		case GL21.GL_PIXEL_PACK_BUFFER: {
			state.pixelPackBufferBinding = buffer;
			break;
		}
		case GL21.GL_PIXEL_UNPACK_BUFFER: {
			state.pixelUnpackBufferBinding = buffer;
			break;
		}
		default:
			GLHelper.recordError(state, GL11.GL_INVALID_ENUM, "invalid target for glBindBuffer: %d", target);
			return;
		}
		// Name 0 means unbind and is never recorded. When addInt reports the name as newly added,
		// the name was never generated here, so it is logged.
		if (buffer != 0 && AsmUtil.addInt(state.bufferNames, buffer))
			AsmUtil.warn(Logging.gl, "Binding unknown VBO: %d (disallowed in core profile)", new Object[] { buffer });
		GLHelper.queue(state.glContext, GLConstants.GL15_BIND_BUFFER, target, buffer);
	}
	
	/**
	 * The command holds target, usage and byte count as three ints (12 bytes), then the bytes
	 * themselves. For example, 100 remaining bytes give a 112-byte command.
	 */
	public static void bufferDataBytes(int target, ByteBuffer data, int usage) {
		GlState state = GLHelper.currentState();
		if (!checkUsage(state, target, usage))
			return;
		GLBuffer context = state.glContext;
		ByteBuffer out = GLHelper.allocCommand(context, GLConstants.GL15_BUFFER_DATA_B, 12 + data.remaining());
		out.putInt(target);
		out.putInt(usage);
		out.putInt(data.remaining());
		// Writing the data advances its position, and restoring it leaves the caller's buffer as
		// it was given.
		int position = data.position();
		out.put(data);
		data.position(position);
		GLBuffer.commit(context);
	}
	
	/**
	 * Accepts only the four targets that bindBuffer tracks. A target whose tracked binding is 0
	 * fails with INVALID_OPERATION, and s names the calling function in that message.
	 */
	private static boolean checkTarget(GlState state, int target, String s) {
		int binding;
		switch (target) {
		case GL15.GL_ARRAY_BUFFER: {
			binding = state.arrayBufferBinding;
			break;
		}
		case GL15.GL_ELEMENT_ARRAY_BUFFER: {
			binding = state.elementArrayBufferBinding;
			break;
		}
		case GL21.GL_PIXEL_PACK_BUFFER: {
			binding = state.pixelPackBufferBinding;
			break;
		}
		case GL21.GL_PIXEL_UNPACK_BUFFER: {
			binding = state.pixelUnpackBufferBinding;
			break;
		}
		default:
			GLHelper.recordError(state, GL11.GL_INVALID_ENUM, "invalid target for glBuffer*Data: %d", target);
			return false;
		}
		if (binding == 0) {
			GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "unbound target for %s", s);
			return false;
		}
		return true;
	}
	
	/**
	 * The checks run in this order: begin/end state, then negative offset, then target. The header
	 * is target (int), offset (long) and length (int), 16 bytes, followed by the bytes.
	 */
	public static void bufferSubData(int target, long offset, ByteBuffer data) {
		GlState state = GLHelper.currentState();
		if (state.beginMode != -1) {
			GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "glBufferSubData within glBegin..glEnd");
			return;
		}
		if (offset < 0L) {
			GLHelper.recordError(state, GL11.GL_INVALID_VALUE, "negative offset for glBufferSubData: %d", offset);
			return;
		}
		if (checkTarget(state, target, "glBufferSubData")) {
			GLBuffer context = state.glContext;
			ByteBuffer out = GLHelper.allocCommand(context, GLConstants.GL15_BUFFER_SUB_DATA, 16 + data.remaining());
			out.putInt(target);
			out.putLong(offset);
			out.putInt(data.remaining());
			int position = data.position();
			out.put(data);
			data.position(position);
			GLBuffer.commit(context);
		}
	}
	
	/**
	 * Sends a 4-byte command and unboxes the Integer result. Recording the name lets a later
	 * bindBuffer accept it without a warning.
	 */
	public static int genBuffers() {
		GlState state = GLHelper.currentState();
		if (state.beginMode != -1) {
			GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
			return 0;
		}
		GLBuffer context = state.glContext;
		GLHelper.allocCommand(context, GLConstants.GL15_GEN_BUFFERS, 4);
		int name = (Integer) GLHelper.getResult(GLHelper.submit(context));
		AsmUtil.addInt(state.bufferNames, name);
		return name;
	}
	
	/**
	 * Negative names fail with INVALID_VALUE. Zero and names not in bufferNames only log a warning
	 * and queue nothing. A known name is removed from bufferNames before the delete is queued.
	 */
	public static void deleteBuffers(int buffer) {
		GlState state = GLHelper.currentState();
		if (state.beginMode != -1) {
			GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "glDeleteBuffers within glBegin..glEnd");
			return;
		}
		if (buffer < 0) {
			GLHelper.recordError(state, GL11.GL_INVALID_VALUE, "invalid buffer for glDeleteBuffers: %d", buffer);
			return;
		}
		if (buffer != 0 && AsmUtil.removeInt(state.bufferNames, buffer)) {
			// unbind the deleted buffer from every binding point
			if (state.arrayBufferBinding == buffer)
				state.arrayBufferBinding = 0;
			if (state.drawIndirectBinding == buffer)
				state.drawIndirectBinding = 0;
			if (state.copyWriteBinding == buffer)
				state.copyWriteBinding = 0;
			if (state.copyReadBinding == buffer)
				state.copyReadBinding = 0;
			if (state.elementArrayBufferBinding == buffer)
				state.elementArrayBufferBinding = 0;
			if (state.pixelPackBufferBinding == buffer)
				state.pixelPackBufferBinding = 0;
			if (state.pixelUnpackBufferBinding == buffer)
				state.pixelUnpackBufferBinding = 0;
			GLHelper.queueSingle(state.glContext, GLConstants.GL15_DELETE_BUFFERS, buffer);
		} else
			AsmUtil.warn(Logging.gl, "Requested to delete unknown VBO: %d", new Object[] { buffer });
	}
	
	/**
	 * Asks for buffers.remaining() names. The returned IntBuffer is copied in at the caller's
	 * position, and that position is then restored.
	 */
	public static void genBuffersInto(IntBuffer buffers) {
		GlState state = GLHelper.currentState();
		if (state.beginMode != -1) {
			GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "glGenBuffers within glBegin..glEnd");
			return;
		}
		GLBuffer context = state.glContext;
		GLHelper.allocCommand(context, GLConstants.GL15_GEN_BUFFERS_ARRAY, 8).putInt(buffers.remaining());
		int position = buffers.position();
		buffers.put((IntBuffer) GLHelper.getResult(GLHelper.submit(context)));
		buffers.position(position);
		// Records every name from the restored position up to the limit, so later binds of these
		// names are not flagged.
		for (int i = buffers.position(), j = buffers.limit(); i < j; i++)
			AsmUtil.addInt(state.bufferNames, buffers.get(i));
	}
	
	/**
	 * Checks begin/end state, then the usage hint, then the target. An invalid usage therefore
	 * reports INVALID_ENUM even when the target is also bad.
	 */
	private static boolean checkUsage(GlState state, int target, int usage) {
		if (state.beginMode != -1) {
			GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "glBufferData within glBegin..glEnd");
			return false;
		}
		switch (usage) {
		case GL15.GL_STREAM_DRAW:
		case GL15.GL_STREAM_READ:
		case GL15.GL_STREAM_COPY:
		case GL15.GL_STATIC_DRAW:
		case GL15.GL_STATIC_READ:
		case GL15.GL_STATIC_COPY:
		case GL15.GL_DYNAMIC_DRAW:
		case GL15.GL_DYNAMIC_READ:
		case GL15.GL_DYNAMIC_COPY:
			return checkTarget(state, target, "glBufferData");
		}
		GLHelper.recordError(state, GL11.GL_INVALID_ENUM, "invalid usage for glBufferData: %d", usage);
		return false;
	}
	
	/**
	 * Writes the same 16-byte header as bufferSubData: target, offset and the remaining count of
	 * data. The submitted result is then copied into data at its original position, and that
	 * position is restored.
	 */
	public static void getBufferSubData(int target, long offset, IntBuffer data) {
		GlState state = GLHelper.currentState();
		if (state.beginMode != -1) {
			GLHelper.recordError(state, GL11.GL_INVALID_OPERATION, "glGetBufferSubData within glBegin..glEnd");
			return;
		}
		if (offset < 0L) {
			GLHelper.recordError(state, GL11.GL_INVALID_VALUE, "negative offset for glGetBufferSubData: %d", offset);
			return;
		}
		if (checkTarget(state, target, "glGetBufferSubData")) {
			GLBuffer context = state.glContext;
			ByteBuffer out = GLHelper.allocCommand(context, GLConstants.GL15_GET_BUFFER_SUB_DATA_I, 16 + data.remaining());
			out.putInt(target);
			out.putLong(offset);
			out.putInt(data.remaining());
			int position = data.position();
			data.put((IntBuffer) GLHelper.getResult(GLHelper.submit(context)));
			data.position(position);
		}
	}
	
	/**
	 * Uses the same opcode as bufferDataBytes, so the receiver sees plain bytes. For example, 10
	 * floats give a 40-byte length and a 52-byte command.
	 */
	public static void bufferDataFloats(int target, FloatBuffer data, int usage) {
		GlState state = GLHelper.currentState();
		if (!checkUsage(state, target, usage))
			return;
		int count;
		GLBuffer context = state.glContext;
		// payload size is given in bytes, four per float
		ByteBuffer out = GLHelper.allocCommand(context, GLConstants.GL15_BUFFER_DATA_B, 12 + (count = data.remaining()) * 4);
		out.putInt(target);
		out.putInt(usage);
		out.putInt(count * 4);
		// Relative get() advances the position once per float, so the position is restored
		// afterwards.
		int oldPosition = data.position();
		while (count-- > 0)
			out.putFloat(data.get());
		data.position(oldPosition);
		GLBuffer.commit(context);
	}
	
	/**
	 * Sends no contents, only the long argument between target and usage: int, long and int, 16
	 * bytes, under its own opcode.
	 */
	public static void bufferDataSized(int target, long data, int usage) {
		GlState state = GLHelper.currentState();
		if (!checkUsage(state, target, usage))
			return;
		GLBuffer context = state.glContext;
		ByteBuffer out = GLHelper.allocCommand(context, GLConstants.GL15_BUFFER_DATA, 16);
		out.putInt(target);
		out.putLong(data);
		out.putInt(usage);
		GLBuffer.commit(context);
	}
}
