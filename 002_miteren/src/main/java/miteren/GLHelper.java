package miteren;

import java.lang.reflect.Field;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.ARBFramebufferObject;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL21;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.util.glu.GLU;

import static miteren.GLConstants.*;

/**
 * The GL facade. On the game's threads the hooks reach
 * their thread's GlState and command stream through it, write commands with it, wait for replies, raise GL errors,
 * keep the matrix stacks, display lists and attribute stacks on the CPU, and answer glGet locally where they can.
 * The GL thread (start/stop) takes the handed-over chunks in order and plays each command ({@link #execute}).
 */
public class GLHelper {

	// the calling thread's state and stream

	public static GlState currentState() {
		return (GlState) GlState.CURRENT.get();
	}

	public static GlState getState() {
		return currentState();
	}

	public static GlState context() {
		return currentState();
	}

	/** A new thread's stream (ContextThreadLocal). */
	public static GLBuffer createContext() {
		return new GLBuffer();
	}

	// writing commands: beginCommand reserves size payload bytes; GLBuffer.commit ends a command without waiting,
	// submit ends it and hands its chunk over with a future its result completes

	public static ByteBuffer beginCommand(GLBuffer stream, int id, int size) {
		return stream.begin(id, size);
	}

	public static ByteBuffer prepareBuffer(GLBuffer stream, int id, int size) {
		return stream.begin(id, size);
	}

	public static ByteBuffer allocCommand(GLBuffer stream, int id, int size) {
		return stream.begin(id, size);
	}

	public static ByteBuffer beginCall(GLBuffer stream, int id, int size) {
		return stream.begin(id, size);
	}

	public static Future submit(GLBuffer stream) {
		FutureResult reply = new FutureResult();
		stream.end();
		stream.handOver(reply);
		return reply;
	}

	public static Future finishCommand(GLBuffer stream) {
		return submit(stream);
	}

	public static Future finishCall(GLBuffer stream) {
		return submit(stream);
	}

	/** Waits for a submitted command's result; a failure on the GL thread is thrown here, unchecked. */
	public static Object awaitResult(Future reply) {
		try {
			return reply.get();
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
	}

	public static Object readInt(Future reply) {
		return awaitResult(reply);
	}

	public static Object resolve(Future reply) {
		return awaitResult(reply);
	}

	public static Object getResult(Future reply) {
		return awaitResult(reply);
	}

	public static Object resultOf(Future reply) {
		return awaitResult(reply);
	}

	public static Object await(Future reply) {
		return awaitResult(reply);
	}

	// commands with a fixed payload: ints and floats 4 bytes each, a boolean one byte (1 or 0)

	public static void command(GLBuffer stream, int id) {
		stream.begin(id, 0);
		stream.end();
	}

	public static void commandInt(GLBuffer stream, int id, int a) {
		stream.begin(id, 4).putInt(a);
		stream.end();
	}

	public static void command(GLBuffer stream, int id, int a, int b) {
		stream.begin(id, 8).putInt(a).putInt(b);
		stream.end();
	}

	public static void command(GLBuffer stream, int id, int a, int b, int c) {
		stream.begin(id, 12).putInt(a).putInt(b).putInt(c);
		stream.end();
	}

	public static void command(GLBuffer stream, int id, int a, int b, int c, int d) {
		stream.begin(id, 16).putInt(a).putInt(b).putInt(c).putInt(d);
		stream.end();
	}

	public static void command(GLBuffer stream, int id, float a) {
		stream.begin(id, 4).putFloat(a);
		stream.end();
	}

	public static void command(GLBuffer stream, int id, float a, float b) {
		stream.begin(id, 8).putFloat(a).putFloat(b);
		stream.end();
	}

	public static void command(GLBuffer stream, int id, float a, float b, float c) {
		stream.begin(id, 12).putFloat(a).putFloat(b).putFloat(c);
		stream.end();
	}

	public static void command(GLBuffer stream, int id, float a, float b, float c, float d) {
		stream.begin(id, 16).putFloat(a).putFloat(b).putFloat(c).putFloat(d);
		stream.end();
	}

	public static void command(GLBuffer stream, int id, boolean a) {
		stream.begin(id, 1).put((byte) (a ? 1 : 0));
		stream.end();
	}

	public static void sendCommand(GLBuffer stream, int id) {
		command(stream, id);
	}

	public static void sendInt(GLBuffer stream, int id, int a) {
		commandInt(stream, id, a);
	}

	public static void sendCommand1(GLBuffer stream, int id, int a) {
		commandInt(stream, id, a);
	}

	public static void call1(GLBuffer stream, int id, int a) {
		commandInt(stream, id, a);
	}

	public static void queueSingle(GLBuffer stream, int id, int a) {
		commandInt(stream, id, a);
	}

	public static void sendCommand2(GLBuffer stream, int id, int a, int b) {
		command(stream, id, a, b);
	}

	public static void call2(GLBuffer stream, int id, int a, int b) {
		command(stream, id, a, b);
	}

	public static void queue(GLBuffer stream, int id, int a, int b) {
		command(stream, id, a, b);
	}

	public static void send(GLBuffer stream, int id, int a, int b) {
		command(stream, id, a, b);
	}

	public static void sendCommand4(GLBuffer stream, int id, int a, int b, int c, int d) {
		command(stream, id, a, b, c, d);
	}

	public static void call4(GLBuffer stream, int id, int a, int b, int c, int d) {
		command(stream, id, a, b, c, d);
	}

	public static void sendBoolean(GLBuffer stream, int id, boolean a) {
		command(stream, id, a);
	}

	public static void send(GLBuffer stream, int id, boolean a) {
		command(stream, id, a);
	}

	// GL errors: the first one raised stays until glGetError reads it; each is logged at debug level

	public static void raiseError(GlState state, int code, String message, Object... args) {
		if (state.error == 0) state.error = code;
		AsmUtil.logDebug(Logging.gl, message, args);
	}

	public static void recordError(GlState state, int code, String message, Object... args) {
		raiseError(state, code, message, args);
	}

	public static void reportError(GlState state, int code, String message, Object... args) {
		raiseError(state, code, message, args);
	}

	public static void setError(GlState state, int code, String message, Object... args) {
		raiseError(state, code, message, args);
	}

	// the driver: what the GL thread found when the display was created (null before)

	public static GlCapabilities driver() {
		return GlState.driver;
	}

	public static GlCapabilities current() {
		return GlState.driver;
	}

	public static void setCapabilities(GlCapabilities capabilities) {
		GlState.driver = capabilities;
	}

	/** The display was created: the creating thread's tracked viewport is the one GL starts with. */
	public static void onCreated(GlState state) {
		state.viewportWidth = GlState.driver.width;
		state.viewportHeight = GlState.driver.height;
	}

	// the matrix stacks (column-major like GL); matrix calls outside a list only change these, and syncState sends
	// the changed ones to the GL thread before the next draw

	public static MatrixStack matrixStack(GlState state) {
		return state.currentMatrix;
	}

	public static int depth(MatrixStack stack) {
		return stack.depth;
	}

	public static int maxDepth(MatrixStack stack) {
		return stack.values.length / 16;
	}

	public static void push(MatrixStack stack) {
		System.arraycopy(stack.values, (stack.depth - 1) * 16, stack.values, stack.depth++ * 16, 16);
	}

	public static void pop(MatrixStack stack) {
		stack.depth--;
		stack.dirty = true;
	}

	public static void loadIdentity(MatrixStack stack) {
		System.arraycopy(Matrix4.IDENTITY, 0, stack.values, (stack.depth - 1) * 16, 16);
		stack.dirty = true;
	}

	/** Multiplies the top matrix by m on the right, as glMultMatrix does. */
	public static void multiply(MatrixStack stack, double[] m) {
		double[] v = stack.values, product = new double[16];
		int top = (stack.depth - 1) * 16;
		for (int column = 0; column < 4; column++)
			for (int row = 0; row < 4; row++)
				for (int k = 0; k < 4; k++)
					product[column * 4 + row] += v[top + k * 4 + row] * m[column * 4 + k];
		System.arraycopy(product, 0, v, top, 16);
		stack.dirty = true;
	}

	public static void translate(MatrixStack stack, double x, double y, double z) {
		multiply(stack, new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, x, y, z, 1 });
	}

	public static void scale(MatrixStack stack, double x, double y, double z) {
		multiply(stack, new double[] { x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1 });
	}

	/** A rotation by angle degrees about the axis (x, y, z); a zero axis leaves the matrix as it is. */
	public static void rotate(MatrixStack stack, double angle, double x, double y, double z) {
		double length = Math.sqrt(x * x + y * y + z * z);
		if (length == 0) return;
		x /= length;
		y /= length;
		z /= length;
		double c = Math.cos(Math.toRadians(angle)), s = Math.sin(Math.toRadians(angle)), d = 1 - c;
		multiply(stack, new double[] { x * x * d + c, y * x * d + z * s, x * z * d - y * s, 0, x * y * d - z * s, y * y * d + c,
				y * z * d + x * s, 0, x * z * d + y * s, y * z * d - x * s, z * z * d + c, 0, 0, 0, 0, 1 });
	}

	public static void ortho(MatrixStack stack, double left, double right, double bottom, double top, double zNear, double zFar) {
		multiply(stack, new double[] { 2 / (right - left), 0, 0, 0, 0, 2 / (top - bottom), 0, 0, 0, 0, -2 / (zFar - zNear), 0,
				-(right + left) / (right - left), -(top + bottom) / (top - bottom), -(zFar + zNear) / (zFar - zNear), 1 });
	}

	public static void setMatrixMode(GlState state, int mode) {
		switch (mode) {
		case GL11.GL_MODELVIEW:
			state.currentMatrix = state.modelviewStack;
			break;
		case GL11.GL_PROJECTION:
			state.currentMatrix = state.projectionStack;
			break;
		case GL11.GL_TEXTURE:
			state.currentMatrix = activeTextureUnit(state).matrixStack;
			break;
		default: // GL_COLOR
			throw new UnsupportedOperationException("ARB_imaging is not supported");
		}
	}

	/**
	 * Before a draw (and a glCallList or glNewList: listFollows): sends the matrices changed since the last sync as
	 * GL11_LOAD_MATRIX. A list may change GL's matrices and uses GL's matrix mode, so before one the current mode is
	 * sent too and every matrix counts as changed afterwards.
	 */
	public static void syncState(GlState state, boolean listFollows) {
		upload(state, state.modelviewStack, 0, listFollows);
		upload(state, state.projectionStack, 0, listFollows);
		for (int i = 0, last = lastTextureUnit(state); i <= last; i++)
			upload(state, state.textureUnits[i].matrixStack, i, listFollows);
		if (listFollows) commandInt(state.glContext, GLConstants.GL11_MATRIX_MODE, state.currentMatrix.mode);
	}

	public static void prepareState(GlState state, boolean listFollows) {
		syncState(state, listFollows);
	}

	private static void upload(GlState state, MatrixStack stack, int unit, boolean listFollows) {
		if (stack.dirty) {
			ByteBuffer b = state.glContext.begin(GLConstants.GL11_LOAD_MATRIX, 8 + 8 * 16).putInt(stack.mode).putInt(unit);
			for (int i = (stack.depth - 1) * 16, end = i + 16; i < end; i++)
				b.putDouble(stack.values[i]);
			state.glContext.end();
		}
		stack.dirty = listFollows;
	}

	// display lists: glNewList compiles into a derived state (its own copies of the matrices and units, and a
	// RenderFlags record of what the list touches); glEndList keeps the list's net effect in its RenderSettings, and
	// glCallList applies that effect to the tracked state

	public static void beginList(GlState state) {
		GlState.CURRENT.set(new GlState(state, -1));
	}

	/**
	 * Keeps the list's effect in its RenderSettings: the colour, normal and viewport it set, the caps it left on and
	 * off, and its texture units (see unitEffect).
	 */
	public static void finishList(RenderSettings list, GlState state) {
		RenderFlags touched = state.touched;
		list.colorSet = touched.color;
		list.red = state.currentRed;
		list.green = state.currentGreen;
		list.blue = state.currentBlue;
		list.alpha = state.currentAlpha;
		list.normalSet = touched.normal;
		list.normalX = state.normalX;
		list.normalY = state.normalY;
		list.normalZ = state.normalZ;
		list.viewportSet = touched.viewport;
		list.viewportX = state.viewportX;
		list.viewportY = state.viewportY;
		list.width = state.viewportWidth;
		list.height = state.viewportHeight;
		list.capsOn = capsIn(touched.caps, state.capabilities, true);
		list.capsOff = capsIn(touched.caps, state.capabilities, false);
		list.faces = RenderSettings.EMPTY_FACES;
		ArrayList units = new ArrayList();
		for (int i = 0; touched.textureUnits != null && i < touched.textureUnits.units.length; i++)
			if (touched.textureUnits.units[i] != null) units.add(unitEffect(i, touched.textureUnits.units[i], state.textureUnits[i]));
		list.units = (GlStateFlags[]) units.toArray(RenderSettings.EMPTY_UNITS);
	}

	/** A list's effect on texture unit index: the textures it bound, the coordinates it set, the caps it left on and off. */
	private static GlStateFlags unitEffect(int index, RenderOptions touched, TextureUnitState unit) {
		GlStateFlags effect = new GlStateFlags();
		effect.index = index;
		effect.texture1DSet = touched.texture1D;
		effect.texture1D = unit.texture1D;
		effect.texture2DSet = touched.texture2D;
		effect.texture2D = unit.texture2D;
		effect.texture3DSet = touched.texture3D;
		effect.texture3D = unit.texture3D;
		effect.textureCubeSet = touched.textureCube;
		effect.textureCube = unit.textureCube;
		effect.texCoordSet = touched.texCoord;
		effect.texCoordS = unit.texCoordS;
		effect.texCoordT = unit.texCoordT;
		effect.texCoordR = unit.texCoordR;
		effect.texCoordQ = unit.texCoordQ;
		effect.capsOn = capsIn(touched.caps, unit.enabledCaps, true);
		effect.capsOff = capsIn(touched.caps, unit.enabledCaps, false);
		return effect;
	}

	/** The touched caps that are (on) or are not in set. */
	private static int[] capsIn(IntHashSet touched, IntHashSet set, boolean on) {
		int[] caps = new int[touched == null ? 0 : touched.size];
		int count = 0;
		for (IntIterator i = touched == null ? null : AsmUtil.intIterator(touched); i != null && i.hasNext();) {
			int cap = i.nextInt();
			if (AsmUtil.contains(set, cap) == on) caps[count++] = cap;
		}
		return java.util.Arrays.copyOf(caps, count);
	}

	/** Applies a compiled list's effect to the tracked state (and to the record of a list being compiled). */
	public static void callList(RenderSettings list, GlState state) {
		RenderFlags touched = state.touched;
		if (list.colorSet) {
			state.currentRed = list.red;
			state.currentGreen = list.green;
			state.currentBlue = list.blue;
			state.currentAlpha = list.alpha;
			GlStateManager.Color c = GlStateManager.field_179170_t;
			c.field_179195_a = list.red;
			c.field_179193_b = list.green;
			c.field_179194_c = list.blue;
			c.field_179192_d = list.alpha;
		}
		if (list.normalSet) {
			state.normalX = list.normalX;
			state.normalY = list.normalY;
			state.normalZ = list.normalZ;
		}
		if (list.viewportSet) {
			state.viewportX = list.viewportX;
			state.viewportY = list.viewportY;
			state.viewportWidth = list.width;
			state.viewportHeight = list.height;
		}
		if (touched != null) {
			touched.color |= list.colorSet;
			touched.normal |= list.normalSet;
			touched.viewport |= list.viewportSet;
		}
		setCaps(state.capabilities, touched, null, list.capsOn, list.capsOff);
		for (GlStateFlags effect : list.units) {
			TextureUnitState unit = state.textureUnits[effect.index];
			RenderOptions unitTouched = touched == null ? null : touchedUnit(touched, effect.index);
			if (effect.texture1DSet) unit.texture1D = effect.texture1D;
			if (effect.texture2DSet) {
				unit.texture2D = effect.texture2D;
				if (effect.index < 8) GlStateManager.field_179174_p[effect.index].field_179059_b = effect.texture2D;
			}
			if (effect.texture3DSet) unit.texture3D = effect.texture3D;
			if (effect.textureCubeSet) unit.textureCube = effect.textureCube;
			if (effect.texCoordSet) {
				unit.texCoordS = effect.texCoordS;
				unit.texCoordT = effect.texCoordT;
				unit.texCoordR = effect.texCoordR;
				unit.texCoordQ = effect.texCoordQ;
			}
			if (unitTouched != null) {
				unitTouched.texture1D |= effect.texture1DSet;
				unitTouched.texture2D |= effect.texture2DSet;
				unitTouched.texture3D |= effect.texture3DSet;
				unitTouched.textureCube |= effect.textureCubeSet;
				unitTouched.texCoord |= effect.texCoordSet;
			}
			setCaps(unit.enabledCaps, null, unitTouched, effect.capsOn, effect.capsOff);
		}
	}

	private static void setCaps(IntHashSet set, RenderFlags touched, RenderOptions unitTouched, int[] on, int[] off) {
		for (int cap : on)
			AsmUtil.add(set, cap);
		for (int cap : off)
			AsmUtil.remove(set, cap);
		for (int[] caps : new int[][] { on, off })
			for (int cap : caps)
				if (touched != null) markCapability(touched, cap);
				else if (unitTouched != null) markCapability(unitTouched, cap);
	}

	/**
	 * Leaves list compilation: the thread's state is the parent again, which takes the error raised while compiling
	 * and, for GL_COMPILE_AND_EXECUTE, the list's effect and matrices.
	 */
	public static GlState endList(GlState state) {
		GlState parent = state.parent;
		if (parent.error == 0) parent.error = state.error;
		if (!state.compileOnly) {
			callList((RenderSettings) AsmUtil.get(parent.displayLists, state.listBeingCompiled), parent);
			copyStack(parent.modelviewStack, state.modelviewStack);
			copyStack(parent.projectionStack, state.projectionStack);
			for (int i = 0, last = lastTextureUnit(state); i <= last; i++)
				copyStack(parent.textureUnits[i].matrixStack, state.textureUnits[i].matrixStack);
		}
		GlState.CURRENT.set(parent);
		return parent;
	}

	private static void copyStack(MatrixStack to, MatrixStack from) {
		System.arraycopy(from.values, 0, to.values, 0, from.values.length);
		to.depth = from.depth;
		to.dirty = true;
	}

	/** Records that a list being compiled changed a cap (globally, or on a texture unit). */
	public static void markCapability(RenderFlags touched, int cap) {
		if (touched.caps == null) touched.caps = new IntHashSet();
		AsmUtil.add(touched.caps, cap);
	}

	public static void markCapability(RenderOptions unitTouched, int cap) {
		if (unitTouched.caps == null) unitTouched.caps = new IntHashSet();
		AsmUtil.add(unitTouched.caps, cap);
	}

	/** What a list being compiled changed on texture unit index. */
	public static RenderOptions touchedUnit(RenderFlags touched, int index) {
		if (touched.textureUnits == null) touched.textureUnits = new RenderState();
		RenderOptions unit = touched.textureUnits.units[index];
		return unit != null ? unit : (touched.textureUnits.units[index] = new RenderOptions());
	}

	// glPushAttrib/glPushClientAttrib: a copy of the tracked state is kept; the pop restores the groups of the mask
	// that are tracked (current values, viewport, matrix mode, enables, texture bindings; client arrays)

	public static void pushAttrib(GlState state, int mask, boolean client) {
		ArrayList stack = client ? state.clientAttribs : state.attribs;
		if (stack.size() >= 16) raiseError(state, GL11.GL_STACK_OVERFLOW, "attribute stack overflow (16)");
		else stack.add(new Object[] { mask, new GlState(state, 0) });
	}

	public static void popAttrib(GlState state, boolean client) {
		ArrayList stack = client ? state.clientAttribs : state.attribs;
		if (stack.isEmpty()) {
			raiseError(state, GL11.GL_STACK_UNDERFLOW, "attribute stack underflow");
			return;
		}
		Object[] entry = (Object[]) stack.remove(stack.size() - 1);
		int mask = (Integer) entry[0];
		GlState saved = (GlState) entry[1];
		if (client) {
			if ((mask & GL11.GL_CLIENT_VERTEX_ARRAY_BIT) != 0) {
				restoreCaps(state.capabilities, saved.capabilities, true);
				state.arrayBufferBinding = saved.arrayBufferBinding;
				state.clientActiveTexture = saved.clientActiveTexture;
				state.vertexBuffer = saved.vertexBuffer;
				state.vertexPosition = saved.vertexPosition;
				state.vertexSize = saved.vertexSize;
				state.vertexType = saved.vertexType;
				state.vertexStride = saved.vertexStride;
				state.vertexBinding = saved.vertexBinding;
				state.colorBuffer = saved.colorBuffer;
				state.colorPosition = saved.colorPosition;
				state.colorSize = saved.colorSize;
				state.colorType = saved.colorType;
				state.colorStride = saved.colorStride;
				state.colorBinding = saved.colorBinding;
				state.normalBuffer = saved.normalBuffer;
				state.normalPosition = saved.normalPosition;
				state.normalType = saved.normalType;
				state.normalStride = saved.normalStride;
				state.normalBinding = saved.normalBinding;
			}
		} else {
			if ((mask & GL11.GL_CURRENT_BIT) != 0) {
				state.currentRed = saved.currentRed;
				state.currentGreen = saved.currentGreen;
				state.currentBlue = saved.currentBlue;
				state.currentAlpha = saved.currentAlpha;
				state.normalX = saved.normalX;
				state.normalY = saved.normalY;
				state.normalZ = saved.normalZ;
			}
			if ((mask & GL11.GL_VIEWPORT_BIT) != 0) {
				state.viewportX = saved.viewportX;
				state.viewportY = saved.viewportY;
				state.viewportWidth = saved.viewportWidth;
				state.viewportHeight = saved.viewportHeight;
			}
			if ((mask & GL11.GL_TRANSFORM_BIT) != 0)
				setMatrixMode(state, saved.currentMatrix.mode);
			if ((mask & GL11.GL_ENABLE_BIT) != 0)
				restoreCaps(state.capabilities, saved.capabilities, false);
		}
		for (int i = 0, last = lastTextureUnit(state); i <= last; i++) {
			TextureUnitState unit = state.textureUnits[i], was = saved.textureUnits[i];
			if (client && (mask & GL11.GL_CLIENT_VERTEX_ARRAY_BIT) != 0) {
				restoreCaps(unit.enabledCaps, was.enabledCaps, true);
				unit.texBuffer = was.texBuffer;
				unit.texPosition = was.texPosition;
				unit.texSize = was.texSize;
				unit.texType = was.texType;
				unit.texStride = was.texStride;
				unit.bufferBinding = was.bufferBinding;
			}
			if (!client && (mask & GL11.GL_CURRENT_BIT) != 0) {
				unit.texCoordS = was.texCoordS;
				unit.texCoordT = was.texCoordT;
				unit.texCoordR = was.texCoordR;
				unit.texCoordQ = was.texCoordQ;
			}
			if (!client && (mask & GL11.GL_ENABLE_BIT) != 0) restoreCaps(unit.enabledCaps, was.enabledCaps, false);
			if (!client && (mask & GL11.GL_TEXTURE_BIT) != 0) {
				unit.texture1D = was.texture1D;
				unit.texture2D = was.texture2D;
				unit.texture3D = was.texture3D;
				unit.textureCube = was.textureCube;
			}
		}
	}

	/** Gives set the client-state caps (clientPart) or the other caps that saved has. */
	private static void restoreCaps(IntHashSet set, IntHashSet saved, boolean clientPart) {
		for (IntIterator i = AsmUtil.intIterator(set); i.hasNext();)
			if (GlCallRecorder.isClientStateCap(i.nextInt()) == clientPart) i.remove();
		for (IntIterator i = AsmUtil.intIterator(saved); i.hasNext();) {
			int cap = i.nextInt();
			if (GlCallRecorder.isClientStateCap(cap) == clientPart) AsmUtil.add(set, cap);
		}
	}

	// texture units (glActiveTexture and glClientActiveTexture select them; units are indices from GL_TEXTURE0)

	public static int activeTextureIndex(GlState state) {
		return state.activeTexture;
	}

	public static TextureUnitState activeTextureUnit(GlState state) {
		return state.textureUnits[state.activeTexture];
	}

	public static TextureUnitState clientTextureUnit(GlState state) {
		return state.textureUnits[state.clientActiveTexture];
	}

	public static int clientTextureIndex(GlState state) {
		return state.clientActiveTexture;
	}

	/** The unit of a GL_TEXTUREi enum. */
	public static TextureUnitState textureUnit(GlState state, int texture) {
		return state.textureUnits[texture - GL13.GL_TEXTURE0];
	}

	/** The highest unit selected, so the last one whose state can differ from the defaults. */
	public static int lastTextureUnit(GlState state) {
		return Math.max(state.activeTexture, state.clientActiveTexture);
	}

	public static int lastActiveUnit(GlState state) {
		return lastTextureUnit(state);
	}

	// glGet: what the state tracks is answered here, the rest is asked of the GL thread (the converter's askGlThread)

	private static final ValueConverter INTEGER = new IntegerConverter(), INTEGER_ARRAY = new IntBufferWriter(),
			FLOAT = new FloatConverter(), FLOAT_ARRAY = new FloatBufferWriter(), BOOLEAN = new BooleanConverter();

	public static ValueConverter integerQuery() {
		return INTEGER;
	}

	public static ValueConverter integerArrayQuery() {
		return INTEGER_ARRAY;
	}

	public static ValueConverter floatQuery() {
		return FLOAT;
	}

	public static ValueConverter floatArrayQuery() {
		return FLOAT_ARRAY;
	}

	public static ValueConverter booleanQuery() {
		return BOOLEAN;
	}

	public static Object query(ValueConverter converter, int pname, Object out) {
		GlState state = currentState();
		if (state.beginMode != -1) {
			raiseError(state, GL11.GL_INVALID_OPERATION, "glGet within glBegin..glEnd");
			return converter.discard();
		}
		TextureUnitState unit = activeTextureUnit(state);
		switch (pname) {
		case GL11.GL_MATRIX_MODE:
			return converter.putInt(state.currentMatrix.mode, out);
		case GL11.GL_VIEWPORT:
			return converter.putInts4(state.viewportX, state.viewportY, state.viewportWidth, state.viewportHeight, out);
		case GL11.GL_MODELVIEW_STACK_DEPTH:
			return converter.putInt(state.modelviewStack.depth, out);
		case GL11.GL_PROJECTION_STACK_DEPTH:
			return converter.putInt(state.projectionStack.depth, out);
		case GL11.GL_TEXTURE_STACK_DEPTH:
			return converter.putInt(unit.matrixStack.depth, out);
		case GL11.GL_MODELVIEW_MATRIX:
			return converter.putDoubles(state.modelviewStack.values, (state.modelviewStack.depth - 1) * 16, out);
		case GL11.GL_PROJECTION_MATRIX:
			return converter.putDoubles(state.projectionStack.values, (state.projectionStack.depth - 1) * 16, out);
		case GL11.GL_TEXTURE_MATRIX:
			return converter.putDoubles(unit.matrixStack.values, (unit.matrixStack.depth - 1) * 16, out);
		case GL11.GL_TEXTURE_BINDING_1D:
			return converter.putInt(unit.texture1D, out);
		case GL11.GL_TEXTURE_BINDING_2D:
			return converter.putInt(unit.texture2D, out);
		case GL12.GL_TEXTURE_BINDING_3D:
			return converter.putInt(unit.texture3D, out);
		case GL13.GL_TEXTURE_BINDING_CUBE_MAP:
			return converter.putInt(unit.textureCube, out);
		case GL13.GL_ACTIVE_TEXTURE:
			return converter.putInt(GL13.GL_TEXTURE0 + state.activeTexture, out);
		case GL13.GL_CLIENT_ACTIVE_TEXTURE:
			return converter.putInt(GL13.GL_TEXTURE0 + state.clientActiveTexture, out);
		case GL30.GL_VERTEX_ARRAY_BINDING:
			return converter.putInt(state.vertexArrayBinding, out);
		case GL15.GL_ARRAY_BUFFER_BINDING:
			return converter.putInt(state.arrayBufferBinding, out);
		case GL15.GL_ELEMENT_ARRAY_BUFFER_BINDING:
			return converter.putInt(state.elementArrayBufferBinding, out);
		case GL21.GL_PIXEL_PACK_BUFFER_BINDING:
			return converter.putInt(state.pixelPackBufferBinding, out);
		case GL21.GL_PIXEL_UNPACK_BUFFER_BINDING:
			return converter.putInt(state.pixelUnpackBufferBinding, out);
		default:
			return converter.askGlThread(state, pname, out);
		}
	}

	/** glGetInteger(int, IntBuffer): absolute puts at the buffer's position; asks GL_GET_INTEGER_ARRAY otherwise. */
	static final class IntBufferWriter extends ValueConverter {
		private static IntBuffer room(Object out, int count) {
			IntBuffer buffer = (IntBuffer) out;
			if (count > buffer.remaining()) throw new BufferOverflowException();
			return buffer;
		}

		@Override
		public Object putInt(int value, Object out) {
			room(out, 1).put(((IntBuffer) out).position(), value);
			return null;
		}

		@Override
		public Object putBoolean(boolean value, Object out) {
			return putInt(value ? 1 : 0, out);
		}

		@Override
		public Object putInts4(int v0, int v1, int v2, int v3, Object out) {
			IntBuffer buffer = room(out, 4);
			int p = buffer.position();
			buffer.put(p, v0).put(p + 1, v1).put(p + 2, v2).put(p + 3, v3);
			return null;
		}

		@Override
		public Object putDoubles(double[] values, int offset, Object out) {
			IntBuffer buffer = room(out, 16);
			for (int i = 0; i < 16; i++)
				buffer.put(buffer.position() + i, (int) Math.round(values[offset + i]));
			return null;
		}

		@Override
		public Object askGlThread(GlState state, int pname, Object out) {
			IntBuffer buffer = (IntBuffer) out;
			beginCommand(state.glContext, GLConstants.GL11_GET_INTEGER_ARRAY, 8).putInt(pname).putInt(Math.min(buffer.remaining(), 16));
			int p = buffer.position();
			buffer.put((IntBuffer) awaitResult(submit(state.glContext)));
			buffer.position(p);
			return null;
		}

		@Override
		public Object discard() {
			return null;
		}
	}

	/** glGetFloat(int): the value; asks GL11_GET_FLOAT_ARRAY for one value otherwise. */
	static final class FloatConverter extends ValueConverter {
		@Override
		public Object putInt(int value, Object out) {
			return Float.valueOf(value);
		}

		@Override
		public Object putBoolean(boolean value, Object out) {
			return value ? 1f : 0f;
		}

		@Override
		public Object putInts4(int v0, int v1, int v2, int v3, Object out) {
			throw new RuntimeException("can't convert int[4] to float");
		}

		@Override
		public Object putDoubles(double[] values, int offset, Object out) {
			throw new RuntimeException("can't convert double[" + values.length + "] to float");
		}

		@Override
		public Object askGlThread(GlState state, int pname, Object out) {
			beginCommand(state.glContext, GLConstants.GL11_GET_FLOAT_ARRAY, 8).putInt(pname).putInt(1);
			return ((FloatBuffer) awaitResult(submit(state.glContext))).get(0);
		}

		@Override
		public Object discard() {
			return 0f;
		}
	}

	/** glGetBoolean(int): the value; asks GL11_GET_INTEGER otherwise (non-zero is true). */
	static final class BooleanConverter extends ValueConverter {
		@Override
		public Object putInt(int value, Object out) {
			return value != 0;
		}

		@Override
		public Object putBoolean(boolean value, Object out) {
			return value;
		}

		@Override
		public Object putInts4(int v0, int v1, int v2, int v3, Object out) {
			throw new RuntimeException("can't convert int[4] to boolean");
		}

		@Override
		public Object putDoubles(double[] values, int offset, Object out) {
			throw new RuntimeException("can't convert double[" + values.length + "] to boolean");
		}

		@Override
		public Object askGlThread(GlState state, int pname, Object out) {
			beginCommand(state.glContext, GLConstants.GL11_GET_INTEGER, 8).putInt(pname);
			return (Integer) awaitResult(submit(state.glContext)) != 0;
		}

		@Override
		public Object discard() {
			return false;
		}
	}

	// names of GL enums, for messages

	/** The names LWJGL's GL classes give value (empty when none). */
	public static String[] enumNames(int value) {
		String[] names = value >= 0 && value < StringTable.table.length ? StringTable.table[value] : null;
		return names != null ? names : new String[0];
	}

	/** For each value below 2^16, the names of the GL11..GL45 constants with that value (null: none). */
	public static String[][] stringTable() {
		String[][] table = new String[1 << 16][];
		for (String version : "11 12 13 14 15 20 21 30 31 32 33 40 41 42 43 44 45".split(" ")) {
			try {
				for (Field f : Class.forName("org.lwjgl.opengl.GL" + version).getFields()) {
					int value = f.getType() == int.class ? f.getInt(null) : -1;
					if (value >= 0 && value < table.length) {
						String[] names = table[value] == null ? new String[1] : java.util.Arrays.copyOf(table[value], table[value].length + 1);
						names[names.length - 1] = f.getName();
						table[value] = names;
					}
				}
			} catch (ReflectiveOperationException e) {
				// that GL version is not in this LWJGL
			}
		}
		return table;
	}

	// cursors: Mouse.setNativeCursor sends a handle, which the GL thread turns back into the Cursor

	private static final ArrayList cursors = new ArrayList();

	/** The cursor's handle (0 for null), registered on first use. */
	public static synchronized int handleOf(Cursor cursor) {
		if (cursor == null) return 0;
		int index = cursors.indexOf(cursor);
		if (index < 0) {
			cursors.add(cursor);
			index = cursors.size() - 1;
		}
		return index + 1;
	}

	public static synchronized Cursor cursor(int handle) {
		return handle == 0 ? null : (Cursor) cursors.get(handle - 1);
	}

	// the GL thread: plays the handed-over chunks in order

	private static Thread glThread;

	public static synchronized void start() {
		if (glThread != null) return;
		glThread = new Thread("GL thread") {
			@Override
			public void run() {
				try {
					while (!isInterrupted())
						play(GLBuffer.handedOver.take());
				} catch (InterruptedException e) {
					// stopped
				}
			}
		};
		glThread.setDaemon(true);
		glThread.start();
	}

	public static void stop() throws InterruptedException {
		Thread thread;
		synchronized (GLHelper.class) {
			thread = glThread;
			glThread = null;
		}
		if (thread != null) {
			thread.interrupt();
			thread.join();
		}
	}

	/**
	 * Plays one chunk: each command is {@code int id, int length, payload}, the next starting at the following
	 * multiple of 8; the payload is handed to {@link #execute} as a native-order slice. The result of the last
	 * command completes the chunk's reply; a failure stops the chunk and fails the reply (else it is logged).
	 */
	@HookMarker
	public static void play(GLBuffer.Batch batch) {
		ByteBuffer commands = batch.commands;
		Object result = null;
		try {
			while (commands.hasRemaining()) {
				int id = commands.getInt(), length = commands.getInt(), start = commands.position();
				ByteBuffer payload = commands.slice();
				payload.limit(length);
				result = execute(id, payload.order(commands.order()));
				commands.position(start + length + 7 & ~7);
			}
		} catch (Throwable t) {
			if (batch.reply == null) AsmUtil.logError(Logging.gl, "GL command failed", t);
			else batch.reply.setException(t);
			return;
		}
		// The first GL error stays for glGetError on the game's side (not read between glBegin and glEnd, where
		// reading it is itself an error); it is there before the reply is.
		if (created != null && !inBegin) {
			int error = GL11.glGetError();
			if (error != 0 && created.errorState.code == 0) created.errorState.code = error;
		}
		if (batch.reply != null) batch.reply.setResult(result);
		GLBuffer.recycle(batch);
	}

	/** What the GL thread found at DISPLAY_CREATE (null while there is no display). */
	private static GlCapabilities created;

	/** Whether GL is between glBegin and glEnd. */
	private static boolean inBegin;

	/**
	 * Plays one command on the GL thread: reads its payload in the order its hook wrote it, makes the LWJGL call and
	 * returns its result (buffers flipped: position 0, limit the count asked for), null for none.
	 */
	@HookMarker
	protected static Object execute(int id, ByteBuffer p) throws LWJGLException {
		switch (id) {
		case GL11_BEGIN: inBegin = true; GL11.glBegin(p.getInt()); break;
		case GL11_END: inBegin = false; GL11.glEnd(); break;
		case GL11_VERTEX_3F: GL11.glVertex3f(p.getFloat(), p.getFloat(), p.getFloat()); break;
		case GL11_VERTEX_3D: GL11.glVertex3d(p.getDouble(), p.getDouble(), p.getDouble()); break;
		case GL11_COLOR_4F: GL11.glColor4f(p.getFloat(), p.getFloat(), p.getFloat(), p.getFloat()); break;
		case GL11_NORMAL_3F: GL11.glNormal3f(p.getFloat(), p.getFloat(), p.getFloat()); break;
		case GL11_TEX_COORD_2F: GL11.glTexCoord2f(p.getFloat(), p.getFloat()); break;
		case GL11_ENABLE: GL11.glEnable(p.getInt()); break;
		case GL11_DISABLE: GL11.glDisable(p.getInt()); break;
		case GL11_ENABLE_CLIENT_STATE: GL11.glEnableClientState(p.getInt()); break;
		case GL11_DISABLE_CLIENT_STATE: GL11.glDisableClientState(p.getInt()); break;
		case GL11_MATRIX_MODE: GL11.glMatrixMode(p.getInt()); break;
		case GL11_LOAD_IDENTITY: GL11.glLoadIdentity(); break;
		case GL11_PUSH_MATRIX: GL11.glPushMatrix(); break;
		case GL11_POP_MATRIX: GL11.glPopMatrix(); break;
		case GL11_TRANSLATE_F: GL11.glTranslatef(p.getFloat(), p.getFloat(), p.getFloat()); break;
		case GL11_TRANSLATE_D: GL11.glTranslated(p.getDouble(), p.getDouble(), p.getDouble()); break;
		case GL11_ROTATE_F: GL11.glRotatef(p.getFloat(), p.getFloat(), p.getFloat(), p.getFloat()); break;
		case GL11_ROTATE_D: GL11.glRotated(p.getDouble(), p.getDouble(), p.getDouble(), p.getDouble()); break;
		case GL11_SCALE_F: GL11.glScalef(p.getFloat(), p.getFloat(), p.getFloat()); break;
		case GL11_SCALE_D: GL11.glScaled(p.getDouble(), p.getDouble(), p.getDouble()); break;
		case GL11_ORTHO: GL11.glOrtho(p.getDouble(), p.getDouble(), p.getDouble(), p.getDouble(), p.getDouble(), p.getDouble()); break;
		case GL11_MULT_MATRIX_F: GL11.glMultMatrix(bytes(p, 64).asFloatBuffer()); break;
		case GL11_MULT_MATRIX_D: GL11.glMultMatrix(bytes(p, 128).asDoubleBuffer()); break;
		case GL11_LOAD_MATRIX: { // a texture matrix is loaded on its unit; GL's active texture is unit 0 otherwise
			int mode = p.getInt(), unit = p.getInt();
			if (unit != 0) GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
			GL11.glMatrixMode(mode);
			GL11.glLoadMatrix(bytes(p, 128).asDoubleBuffer());
			if (unit != 0) GL13.glActiveTexture(GL13.GL_TEXTURE0);
			break;
		}
		case GL11_NEW_LIST: GL11.glNewList(p.getInt(), p.getInt()); break;
		case GL11_END_LIST: GL11.glEndList(); break;
		case GL11_CALL_LIST: GL11.glCallList(p.getInt()); break;
		case GL11_DELETE_LISTS: GL11.glDeleteLists(p.getInt(), p.getInt()); break;
		case GL11_GEN_LISTS: return GL11.glGenLists(p.getInt());
		case GL11_BIND_TEXTURE: GL11.glBindTexture(p.getInt(), p.getInt()); break;
		case GL11_DELETE_TEXTURES: GL11.glDeleteTextures(p.getInt()); break;
		case GL11_GEN_TEXTURES_ARRAY: {
			IntBuffer names = BufferUtils.createIntBuffer(p.getInt());
			GL11.glGenTextures(names);
			return names;
		}
		case GL11_IS_TEXTURE: return GL11.glIsTexture(p.getInt());
		case GL11_TEX_IMAGE_2D:
			GL11.glTexImage2D(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), bytes(p, p.getInt()));
			break;
		case GL11_TEX_SUB_IMAGE_2D:
			GL11.glTexSubImage2D(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), bytes(p, p.getInt()));
			break;
		case GL11_COPY_TEX_SUB_IMAGE_2D:
			GL11.glCopyTexSubImage2D(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt());
			break;
		case GL11_GET_TEX_IMAGE: {
			int target = p.getInt(), level = p.getInt(), format = p.getInt(), type = p.getInt();
			IntBuffer pixels = BufferUtils.createIntBuffer(p.getInt());
			GL11.glGetTexImage(target, level, format, type, pixels);
			return pixels;
		}
		case GL11_TEX_LEVEL_PARAMETER_I: return GL11.glGetTexLevelParameteri(p.getInt(), p.getInt(), p.getInt());
		case GL11_TEX_PARAMETER_I: GL11.glTexParameteri(p.getInt(), p.getInt(), p.getInt()); break;
		case GL11_TEX_PARAMETER_F: GL11.glTexParameterf(p.getInt(), p.getInt(), p.getFloat()); break;
		case GL11_TEX_ENV_I: GL11.glTexEnvi(p.getInt(), p.getInt(), p.getInt()); break;
		case GL11_TEX_ENV_F: GL11.glTexEnvf(p.getInt(), p.getInt(), p.getFloat()); break;
		case GL11_TEX_ENV: GL11.glTexEnv(p.getInt(), p.getInt(), bytes(p, 16).asFloatBuffer()); break;
		case GL11_TEX_GEN_I: GL11.glTexGeni(p.getInt(), p.getInt(), p.getInt()); break;
		case GL11_TEX_GEN: GL11.glTexGen(p.getInt(), p.getInt(), bytes(p, 16).asFloatBuffer()); break;
		case GL11_PIXEL_STORE_I: GL11.glPixelStorei(p.getInt(), p.getInt()); break;
		case GL11_FOG_F: GL11.glFogf(p.getInt(), p.getFloat()); break;
		case GL11_FOG_I: GL11.glFogi(p.getInt(), p.getInt()); break;
		case GL11_FOG: GL11.glFog(p.getInt(), bytes(p, 16).asFloatBuffer()); break;
		case GL11_LIGHT: GL11.glLight(p.getInt(), p.getInt(), bytes(p, 16).asFloatBuffer()); break;
		case GL11_LIGHT_MODEL: GL11.glLightModel(p.getInt(), bytes(p, 16).asFloatBuffer()); break;
		case GL11_COLOR_MATERIAL: GL11.glColorMaterial(p.getInt(), p.getInt()); break;
		case GL11_SHADE_MODEL: GL11.glShadeModel(p.getInt()); break;
		case GL11_ALPHA_FUNC: GL11.glAlphaFunc(p.getInt(), p.getFloat()); break;
		case GL11_BLEND_FUNC: GL11.glBlendFunc(p.getInt(), p.getInt()); break;
		case GL11_DEPTH_FUNC: GL11.glDepthFunc(p.getInt()); break;
		case GL11_DEPTH_MASK: GL11.glDepthMask(p.get() != 0); break;
		case GL11_COLOR_MASK: GL11.glColorMask(p.get() != 0, p.get() != 0, p.get() != 0, p.get() != 0); break;
		case GL11_CULL_FACE: GL11.glCullFace(p.getInt()); break;
		case GL11_POLYGON_MODE: GL11.glPolygonMode(p.getInt(), p.getInt()); break;
		case GL11_POLYGON_OFFSET: GL11.glPolygonOffset(p.getFloat(), p.getFloat()); break;
		case GL11_LOGIC_OP: GL11.glLogicOp(p.getInt()); break;
		case GL11_LINE_WIDTH: GL11.glLineWidth(p.getFloat()); break;
		case GL11_HINT: GL11.glHint(p.getInt(), p.getInt()); break;
		case GL11_CLEAR: GL11.glClear(p.getInt()); break;
		case GL11_CLEAR_COLOR: GL11.glClearColor(p.getFloat(), p.getFloat(), p.getFloat(), p.getFloat()); break;
		case GL11_CLEAR_DEPTH: GL11.glClearDepth(p.getDouble()); break;
		case GL11_VIEWPORT: GL11.glViewport(p.getInt(), p.getInt(), p.getInt(), p.getInt()); break;
		case GL11_SCISSOR: GL11.glScissor(p.getInt(), p.getInt(), p.getInt(), p.getInt()); break;
		case GL11_PUSH_ATTRIB: GL11.glPushAttrib(p.getInt()); break;
		case GL11_POP_ATTRIB: GL11.glPopAttrib(); break;
		case GL11_PUSH_CLIENT_ATTRIB: GL11.glPushClientAttrib(p.getInt()); break;
		case GL11_POP_CLIENT_ATTRIB: GL11.glPopClientAttrib(); break;
		case GL11_VERTEX_POINTER_OFFSET: GL11.glVertexPointer(p.getInt(), p.getInt(), p.getInt(), (long) p.getInt()); break;
		case GL11_COLOR_POINTER_OFFSET: GL11.glColorPointer(p.getInt(), p.getInt(), p.getInt(), (long) p.getInt()); break;
		case GL11_TEX_COORD_POINTER_OFFSET: GL11.glTexCoordPointer(p.getInt(), p.getInt(), p.getInt(), (long) p.getInt()); break;
		case GL11_INTERLEAVED_ARRAYS_OFFSET: GL11.glInterleavedArrays(p.getInt(), p.getInt(), (long) p.getInt()); break;
		case GL11_DRAW_ELEMENTS: GL11.glDrawElements(p.getInt(), p.getInt(), p.getInt(), p.getLong()); break;
		case GL11_DRAW_ARRAYS: {
			// mask; if any: client unit, the packed client memory, {offset, size, type - GL_BYTE, stride} per bit
			int mask = p.getInt();
			if (mask != 0) {
				int clientUnit = p.getInt();
				ByteBuffer data = bytes(p, p.getInt());
				for (int bits = mask; bits != 0; bits &= bits - 1) {
					int location = Integer.numberOfTrailingZeros(bits);
					data.position(p.getInt());
					ByteBuffer at = data.slice().order(data.order());
					int size = p.get(), type = p.get() + GL11.GL_BYTE, stride = p.getInt();
					if (location == 0) GL11.glVertexPointer(size, type, stride, at);
					else if (location == 1) GL11.glColorPointer(size, type, stride, at);
					else if (location == 2) GL11.glNormalPointer(type, stride, at);
					else {
						GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + location - 3);
						GL11.glTexCoordPointer(size, type, stride, at);
					}
				}
				if (mask >= 8) GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + clientUnit);
			}
			GL11.glDrawArrays(p.getInt(), p.getInt(), p.getInt());
			break;
		}
		case GL11_GET_STRING: return GL11.glGetString(p.getInt());
		case GL11_GET_INTEGER: return GL11.glGetInteger(p.getInt());
		case GL11_GET_INTEGER_ARRAY: {
			IntBuffer values = BufferUtils.createIntBuffer(16);
			GL11.glGetInteger(p.getInt(), values);
			return values.limit(p.getInt());
		}
		case GL11_GET_FLOAT_ARRAY: {
			FloatBuffer values = BufferUtils.createFloatBuffer(16);
			GL11.glGetFloat(p.getInt(), values);
			return values.limit(p.getInt());
		}
		case GL11_GET_DOUBLE_ARRAY: {
			DoubleBuffer values = BufferUtils.createDoubleBuffer(16);
			GL11.glGetDouble(p.getInt(), values);
			return values.limit(p.getInt());
		}
		case GL12_DRAW_RANGE_ELEMENTS:
			GL12.glDrawRangeElements(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getLong());
			break;
		case GL15_BIND_BUFFER: GL15.glBindBuffer(p.getInt(), p.getInt()); break;
		case GL15_BUFFER_DATA_B: {
			int target = p.getInt(), usage = p.getInt();
			GL15.glBufferData(target, bytes(p, p.getInt()), usage);
			break;
		}
		case GL15_BUFFER_DATA: GL15.glBufferData(p.getInt(), p.getLong(), p.getInt()); break;
		case GL15_BUFFER_SUB_DATA: GL15.glBufferSubData(p.getInt(), p.getLong(), bytes(p, p.getInt())); break;
		case GL15_GEN_BUFFERS: return GL15.glGenBuffers();
		case GL15_GEN_BUFFERS_ARRAY: {
			IntBuffer names = BufferUtils.createIntBuffer(p.getInt());
			GL15.glGenBuffers(names);
			return names;
		}
		case GL15_DELETE_BUFFERS: GL15.glDeleteBuffers(p.getInt()); break;
		case GL15_GET_BUFFER_SUB_DATA_I: {
			int target = p.getInt();
			long offset = p.getLong();
			IntBuffer data = BufferUtils.createIntBuffer(p.getInt());
			GL15.glGetBufferSubData(target, offset, data);
			return data;
		}
		case GL30_BIND_FRAMEBUFFER: GL30.glBindFramebuffer(p.getInt(), p.getInt()); break;
		case GL30_BIND_RENDERBUFFER: GL30.glBindRenderbuffer(p.getInt(), p.getInt()); break;
		case GL30_BIND_VERTEX_ARRAY: GL30.glBindVertexArray(p.getInt()); break;
		case GL30_CHECK_FRAMEBUFFER_STATUS: return GL30.glCheckFramebufferStatus(p.getInt());
		case GL30_DELETE_FRAMEBUFFERS: GL30.glDeleteFramebuffers(p.getInt()); break;
		case GL30_DELETE_RENDERBUFFERS: GL30.glDeleteRenderbuffers(p.getInt()); break;
		case GL30_DELETE_VERTEX_ARRAYS: GL30.glDeleteVertexArrays(p.getInt()); break;
		case GL30_FRAMEBUFFER_RENDERBUFFER: GL30.glFramebufferRenderbuffer(p.getInt(), p.getInt(), p.getInt(), p.getInt()); break;
		case GL30_FRAMEBUFFER_TEXTURE_2D: GL30.glFramebufferTexture2D(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt()); break;
		case GL30_GEN_FRAMEBUFFERS: return GL30.glGenFramebuffers();
		case GL30_GEN_RENDERBUFFERS: return GL30.glGenRenderbuffers();
		case GL30_GEN_VERTEX_ARRAYS: {
			IntBuffer names = BufferUtils.createIntBuffer(p.getInt());
			GL30.glGenVertexArrays(names);
			return names;
		}
		case GL30_RENDERBUFFER_STORAGE: GL30.glRenderbufferStorage(p.getInt(), p.getInt(), p.getInt(), p.getInt()); break;
		case ARB_FRAMEBUFFER_OBJECT_BIND_FRAMEBUFFER: ARBFramebufferObject.glBindFramebuffer(p.getInt(), p.getInt()); break;
		case ARB_FRAMEBUFFER_OBJECT_BIND_RENDERBUFFER: ARBFramebufferObject.glBindRenderbuffer(p.getInt(), p.getInt()); break;
		case ARB_FRAMEBUFFER_OBJECT_CHECK_FRAMEBUFFER_STATUS: return ARBFramebufferObject.glCheckFramebufferStatus(p.getInt());
		case ARB_FRAMEBUFFER_OBJECT_DELETE_FRAMEBUFFERS: ARBFramebufferObject.glDeleteFramebuffers(p.getInt()); break;
		case ARB_FRAMEBUFFER_OBJECT_DELETE_RENDERBUFFERS: ARBFramebufferObject.glDeleteRenderbuffers(p.getInt()); break;
		case ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_RENDERBUFFER:
			ARBFramebufferObject.glFramebufferRenderbuffer(p.getInt(), p.getInt(), p.getInt(), p.getInt());
			break;
		case ARB_FRAMEBUFFER_OBJECT_FRAMEBUFFER_TEXTURE_2D:
			ARBFramebufferObject.glFramebufferTexture2D(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt());
			break;
		case ARB_FRAMEBUFFER_OBJECT_GEN_FRAMEBUFFERS: return ARBFramebufferObject.glGenFramebuffers();
		case ARB_FRAMEBUFFER_OBJECT_GEN_RENDERBUFFERS: return ARBFramebufferObject.glGenRenderbuffers();
		case ARB_FRAMEBUFFER_OBJECT_RENDERBUFFER_STORAGE:
			ARBFramebufferObject.glRenderbufferStorage(p.getInt(), p.getInt(), p.getInt(), p.getInt());
			break;
		case GLU_BUILD_2D_MIPMAPS:
			return GLU.gluBuild2DMipmaps(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), bytes(p, p.getInt()));
		case MOUSE_SET_CURSOR_POSITION: Mouse.setCursorPosition(p.getInt(), p.getInt()); break;
		case MOUSE_SET_GRABBED: Mouse.setGrabbed(p.get() != 0); break;
		case MOUSE_SET_NATIVE_CURSOR: return Mouse.setNativeCursor(cursor(p.getInt()));
		case DISPLAY_CREATE: {
			PixelFormat format = new PixelFormat(p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(), p.getInt(),
					p.getInt(), p.get() != 0);
			Display.create(format.withFloatingPoint(p.get() != 0).withSRGB(p.get() != 0));
			inBegin = false;
			created = new GlCapabilities();
			frameState(created);
			return created;
		}
		case DISPLAY_DESTROY:
			created = null;
			Display.destroy();
			break;
		case DISPLAY_SET_TITLE: {
			char[] title = new char[p.getInt()];
			for (int i = 0; i < title.length; i++)
				title[i] = p.getChar();
			Display.setTitle(new String(title));
			break;
		}
		case DISPLAY_SET_ICON: {
			ByteBuffer[] icons = new ByteBuffer[p.getInt()];
			for (int i = 0; i < icons.length; i++)
				icons[i] = bytes(p, p.getInt());
			return Display.setIcon(icons);
		}
		case DISPLAY_PROCESS_MESSAGES: Display.processMessages(); break;
		case DISPLAY_SET_DISPLAY_MODE: {
			// a mode of the given size; one that can be full screen only from the modes the display offers
			int width = p.getInt(), height = p.getInt(), bpp = p.getInt(), frequency = p.getInt();
			DisplayMode mode = new DisplayMode(width, height);
			if (p.get() != 0)
				for (DisplayMode offered : Display.getAvailableDisplayModes())
					if (offered.getWidth() == width && offered.getHeight() == height && offered.getBitsPerPixel() == bpp
							&& offered.getFrequency() == frequency) mode = offered;
			Display.setDisplayMode(mode);
			break;
		}
		case DISPLAY_GET_AVAILABLE_DISPLAY_MODES: return Display.getAvailableDisplayModes();
		case DISPLAY_SET_RESIZABLE: Display.setResizable(p.get() != 0); break;
		case DISPLAY_SYNC: Display.sync(p.getInt()); break;
		case DISPLAY_SET_VSYNC_ENABLED: Display.setVSyncEnabled(p.get() != 0); break;
		case DISPLAY_UPDATE: Display.update(); break;
		case DISPLAY_UPDATE_FRAMESTATE:
			if (created != null) frameState(created);
			break;
		case DISPLAY_SET_FULLSCREEN: // nobody waits for it: a failure is logged and the chunk goes on
			try {
				Display.setFullscreen(p.get() != 0);
			} catch (LWJGLException e) {
				AsmUtil.logError(Logging.gl, "Display.setFullscreen failed", e);
			}
			break;
		default:
			throw new UnsupportedOperationException("no player for " + GLConstants.name(id));
		}
		return null;
	}

	/** The next length bytes of the payload, as a native-order buffer (null for length -1). */
	private static ByteBuffer bytes(ByteBuffer p, int length) {
		if (length < 0) return null;
		ByteBuffer data = p.slice().order(p.order());
		data.limit(length);
		p.position(p.position() + length);
		return data;
	}

	/** The display state the game's Display queries answer from (DisplayControl). */
	@HookMarker
	private static void frameState(GlCapabilities driver) {
		GlCapabilities.DisplayState display = driver.display;
		display.active = Display.isActive();
		display.visible = Display.isVisible();
		display.fullscreen = Display.isFullscreen();
		display.width = Display.getWidth();
		display.height = Display.getHeight();
	}
}
