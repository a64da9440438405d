package miteren;

import static miteren.GLConstants.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

import org.junit.Before;
import org.junit.Test;

/** GL calls on a game thread: the commands in its stream, the tracked state, the GlStateManager mirror. */
public class GlRecordingTest {

	@Before
	public void freshThreadState() {
		GlState.CURRENT.remove();
		GLBuffer.handedOver.clear();
	}

	/** Hands over what the thread committed and reads it back: one {id, payload} per command. */
	static List<Object[]> commands() {
		GLBuffer.flush(GLHelper.currentState().glContext);
		List<Object[]> out = new ArrayList<Object[]>();
		for (GLBuffer.Batch batch; (batch = GLBuffer.handedOver.poll()) != null;) {
			ByteBuffer c = batch.commands;
			while (c.hasRemaining()) {
				assertEquals(0, c.position() % 8);
				int id = c.getInt(), length = c.getInt();
				ByteBuffer payload = c.slice().order(ByteOrder.nativeOrder());
				payload.limit(length);
				out.add(new Object[] { id, payload });
				c.position(c.position() + length + 7 & ~7);
			}
		}
		return out;
	}

	static int[] ids(List<Object[]> commands) {
		int[] ids = new int[commands.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = (Integer) commands.get(i)[0];
		return ids;
	}

	static ByteBuffer payload(List<Object[]> commands, int id, int nth) {
		for (Object[] c : commands)
			if ((Integer) c[0] == id && nth-- == 0) return (ByteBuffer) c[1];
		throw new AssertionError("no " + GLConstants.name(id));
	}

	@Test
	public void aFrameOfCallsIsRecordedTrackedAndMirrored() {
		GlCallRecorder.enable(3042); // GL_BLEND
		GlCallRecorder.enable(3042); // unchanged: nothing recorded
		GlCallRecorder.color4f(1, 0.5f, 0.25f, 1);
		GlCallRecorder.color4f(1, 0.5f, 0.25f, 1);
		GlCallRecorder.matrixMode(5889); // matrix calls outside a list change the CPU stacks only
		GlCallRecorder.loadIdentity();
		GlCallRecorder.ortho(0, 100, 100, 0, -1, 1);
		GlCallRecorder.matrixMode(5888);
		GlCallRecorder.pushMatrix();
		GlCallRecorder.translate3f(1, 2, 3);
		GlCallRecorder.rotate4f(90, 0, 0, 1);
		GlCallRecorder.bindTexture(3553, 7);
		FloatBuffer vertices = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertices.put(new float[] { 0, 0, 1, 0, 0, 1 }).flip();
		GlCallRecorder.vertexPointerFloat(2, 0, vertices);
		GlCallRecorder.enableClientState(32884); // GL_VERTEX_ARRAY
		GlCallRecorder.drawArrays(4, 0, 3);
		GlCallRecorder.begin(7);
		GlCallRecorder.vertex3f(1, 2, 3);
		GlCallRecorder.end();

		List<Object[]> c = commands();
		assertArrayEquals(new int[] { GL11_ENABLE, GL11_COLOR_4F, GL11_BIND_TEXTURE, GL11_ENABLE_CLIENT_STATE,
				GL11_LOAD_MATRIX, GL11_LOAD_MATRIX, GL11_LOAD_MATRIX, GL11_DRAW_ARRAYS, GL11_BEGIN, GL11_VERTEX_3F, GL11_END },
				ids(c));
		assertEquals(0.25f, payload(c, GL11_COLOR_4F, 0).getFloat(8), 0);
		ByteBuffer modelview = payload(c, GL11_LOAD_MATRIX, 0), projection = payload(c, GL11_LOAD_MATRIX, 1);
		assertEquals(5888, modelview.getInt(0));
		assertEquals(2.0, modelview.getDouble(8 + 13 * 8), 0); // the translation's y
		assertEquals(-1.0, modelview.getDouble(8 + 4 * 8), 1e-12); // rotated by 90 degrees
		assertEquals(5889, projection.getInt(0));
		assertEquals(-0.02, projection.getDouble(8 + 5 * 8), 1e-12); // 2 / (top - bottom)
		// mask, client unit, the 24 packed bytes, {offset, size, type - GL_BYTE, stride}, mode, first, count
		ByteBuffer draw = payload(c, GL11_DRAW_ARRAYS, 0);
		assertEquals(1, draw.getInt());
		assertEquals(0, draw.getInt());
		assertEquals(24, draw.getInt());
		assertEquals(1f, draw.getFloat(12 + 8), 0);
		draw.position(12 + 24);
		assertEquals(0, draw.getInt());
		assertEquals(2, draw.get());
		assertEquals(6, draw.get());
		assertEquals(0, draw.getInt());
		assertEquals(4, draw.getInt());
		assertEquals(0, draw.getInt());
		assertEquals(3, draw.getInt());
		assertFalse(draw.hasRemaining());

		GlState state = GLHelper.currentState();
		assertTrue(AsmUtil.contains(state.capabilities, 3042));
		assertEquals(0.5f, state.currentGreen, 0);
		assertEquals(7, state.textureUnits[0].texture2D);
		assertTrue(GlStateManager.field_179157_e.field_179213_a.field_179201_b);
		assertEquals(0.25f, GlStateManager.field_179170_t.field_179194_c, 0);
		assertEquals(7, GlStateManager.field_179174_p[0].field_179059_b);

		// glGet answered from the tracked state, with no command
		FloatBuffer matrix = FloatBuffer.allocate(16);
		GlCallRecorder.getFloatv(2982, matrix); // GL_MODELVIEW_MATRIX
		assertEquals(3f, matrix.get(14), 0);
		assertEquals(2, GlCallRecorder.getIntegerValue(2979)); // GL_MODELVIEW_STACK_DEPTH
		IntBuffer viewport = IntBuffer.allocate(16);
		GlCallRecorder.viewport(0, 0, 640, 480);
		GlCallRecorder.getIntegerv(2978, viewport);
		assertEquals(480, viewport.get(3));
		GlCallRecorder.popMatrix();
		GlCallRecorder.getFloatv(2982, matrix);
		assertEquals(0f, matrix.get(14), 0);
		assertArrayEquals(new int[] { GL11_VIEWPORT }, ids(commands()));
	}

	@Test
	public void clientArraysAreCopiedFromTheirPointerToTheLastDrawnVertex() {
		GlCallRecorder.enableClientState(32884);
		FloatBuffer floats = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
		floats.put(new float[] { 7, 7, 0, 0, 1, 0, 0, 1 }).position(2); // the pointer is at float 2, byte 8
		GlCallRecorder.vertexPointerFloat(2, 0, floats);
		GlCallRecorder.drawArrays(4, 1, 2); // from the pointer's second vertex
		ByteBuffer bytes = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
		GlCallRecorder.vertexPointer(2, 5126, 8, bytes);
		bytes.position(64); // the caller's position lies past what is drawn
		GlCallRecorder.drawArrays(4, 0, 1);
		assertEquals(64, bytes.position());
		List<Object[]> c = commands();
		// mask, client unit, the copied bytes, then {offset, size, type - GL_BYTE, stride}, mode, first, count
		ByteBuffer draw = payload(c, GL11_DRAW_ARRAYS, 0);
		assertEquals(24, draw.getInt(8));
		assertEquals(1f, draw.getFloat(12 + 8), 0);
		assertEquals(0, draw.getInt(12 + 24));
		assertEquals(1, draw.getInt(12 + 24 + 10 + 4));
		assertEquals(8, payload(c, GL11_DRAW_ARRAYS, 1).getInt(8));
	}

	@Test
	public void misuseRaisesTheFirstErrorAndRecordsNothing() {
		GlCallRecorder.begin(7);
		GlCallRecorder.matrixMode(5889); // GL_INVALID_OPERATION inside glBegin..glEnd
		GlCallRecorder.enable(3042);
		GlCallRecorder.end();
		assertEquals(1282, GlCallRecorder.getError());
		assertEquals(5888, GLHelper.currentState().currentMatrix.mode);
		GlCallRecorder.popMatrix(); // a stack of one: underflow
		assertEquals(1284, GlCallRecorder.getError());
		for (int i = 1; i < 32; i++)
			GlCallRecorder.pushMatrix();
		GlCallRecorder.pushMatrix(); // 32 deep: overflow
		assertEquals(1283, GlCallRecorder.getError());
		GlCallRecorder.enable(1); // GL_INVALID_ENUM
		GlCallRecorder.popAttrib(); // nothing pushed: underflow, but the first error stays
		assertEquals(1280, GlCallRecorder.getError());
		assertArrayEquals(new int[] { GL11_LOAD_MATRIX, GL11_LOAD_MATRIX, GL11_LOAD_MATRIX, GL11_BEGIN, GL11_END,
				GL11_POP_ATTRIB }, ids(commands()));
	}

	@Test
	public void displayListsAreCompiledApartAndTheirEffectAppliedWhenCalled() {
		GlCallRecorder.newList(99, 4864); // never generated
		assertEquals(1282, GlCallRecorder.getError());
		int list = GlCallRecorder.allocateLists(1);
		GlCallRecorder.newList(list, 4864); // GL_COMPILE
		GlCallRecorder.color4f(0, 1, 0, 1);
		GlCallRecorder.enable(2929); // GL_DEPTH_TEST
		GlCallRecorder.rotate4d(90, 0, 0, 1); // recorded in the list
		GlCallRecorder.endList();
		GlState state = GLHelper.currentState();
		assertNull(state.touched);
		assertEquals(0, state.listBeingCompiled);
		assertFalse(AsmUtil.contains(state.capabilities, 2929));
		assertEquals(1f, state.currentRed, 0);
		assertEquals(1.0, state.modelviewStack.values[0], 0); // the list's rotation stayed in the list

		GlCallRecorder.callList(list);
		assertTrue(AsmUtil.contains(state.capabilities, 2929));
		assertEquals(0f, state.currentRed, 0);
		assertEquals(1f, GlStateManager.field_179170_t.field_179193_b, 0);
		GlCallRecorder.callList(list + 1); // unknown: nothing

		List<Object[]> c = commands();
		assertArrayEquals(new int[] { GL11_LOAD_MATRIX, GL11_LOAD_MATRIX, GL11_LOAD_MATRIX, GL11_MATRIX_MODE, GL11_NEW_LIST,
				GL11_COLOR_4F, GL11_ENABLE, GL11_ROTATE_D, GL11_END_LIST, GL11_LOAD_MATRIX, GL11_LOAD_MATRIX,
				GL11_LOAD_MATRIX, GL11_MATRIX_MODE, GL11_CALL_LIST }, ids(c));
		assertEquals(90.0, payload(c, GL11_ROTATE_D, 0).getDouble(0), 0);
		assertEquals(list, payload(c, GL11_NEW_LIST, 0).getInt(0));
		assertEquals(list, payload(c, GL11_CALL_LIST, 0).getInt(0));
	}

	@Test
	public void attribStacksRestoreTheGroupsOfTheirMask() {
		GlCallRecorder.enable(3042);
		GlCallRecorder.enableClientState(32884);
		GlCallRecorder.color4f(0, 0, 0, 1);
		GlCallRecorder.pushAttrib(0x2000); // GL_ENABLE_BIT
		GlCallRecorder.disable(3042);
		GlCallRecorder.enable(2884);
		GlCallRecorder.disableClientState(32884); // a client state: not in GL_ENABLE_BIT
		GlCallRecorder.color4f(1, 1, 1, 1); // GL_CURRENT_BIT: not pushed
		GlCallRecorder.popAttrib();
		GlState state = GLHelper.currentState();
		assertTrue(AsmUtil.contains(state.capabilities, 3042));
		assertFalse(AsmUtil.contains(state.capabilities, 2884));
		assertFalse(AsmUtil.contains(state.capabilities, 32884));
		assertEquals(1f, state.currentRed, 0);
		GlCallRecorder.pushClientAttrib(-1);
		GlCallRecorder.enableClientState(32884);
		GlCallRecorder.popClientAttrib();
		assertFalse(AsmUtil.contains(state.capabilities, 32884));
	}

	/** Calls with a result wait for the GL thread; here a stand-in answers from the last command of each chunk. */
	@Test
	public void waitingCallsGetTheGlThreadsAnswer() throws Exception {
		Thread glThread = new Thread(() -> {
			try {
				for (;;) {
					GLBuffer.Batch batch = GLBuffer.handedOver.take();
					ByteBuffer c = batch.commands;
					int id = 0;
					while (c.hasRemaining()) {
						id = c.getInt();
						int length = c.getInt();
						c.position(c.position() + length + 7 & ~7);
					}
					batch.reply.setResult(id == GL11_IS_TEXTURE ? (Object) true
							: id == GL11_GEN_LISTS ? (Object) 500 : FloatBuffer.wrap(new float[] { 2.5f }));
				}
			} catch (InterruptedException e) {
			}
		});
		glThread.start();
		try {
			GlCallRecorder.enable(3042);
			assertTrue(GlCallRecorder.isTexture(5));
			assertEquals(2.5f, GlCallRecorder.getFloatValue(2849), 0); // GL_LINE_WIDTH: not tracked, asked
			assertEquals(500, GlCallRecorder.genLists(2));
			GlCallRecorder.newList(501, 4865);
			GlCallRecorder.endList();
			assertEquals(0, GLHelper.currentState().error);
		} finally {
			glThread.interrupt();
			glThread.join();
		}
	}

	@Test
	public void theStreamKeepsOrderAcrossChunksAndDropsAHalfWrittenCommand() {
		GLBuffer stream = GLHelper.currentState().glContext;
		GlCallRecorder.lineWidth(2);
		ByteBuffer pixels = ByteBuffer.allocateDirect(100000);
		GlCallRecorder.texImage2D(3553, 0, 6408, 250, 100, 0, 6408, 5121, pixels); // more than one chunk
		assertEquals(1, GLBuffer.handedOver.size()); // the chunk before it went first
		GLHelper.beginCommand(stream, GL11_CLEAR, 4); // a hook that failed before committing
		GlCallRecorder.clear(0x4000);
		List<Object[]> c = commands();
		assertArrayEquals(new int[] { GL11_LINE_WIDTH, GL11_TEX_IMAGE_2D, GL11_CLEAR }, ids(c));
		assertEquals(100000, payload(c, GL11_TEX_IMAGE_2D, 0).getInt(32));
		assertEquals(0x4000, payload(c, GL11_CLEAR, 0).getInt(0));
	}
}
