package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

import miteren.launch.JarOrigin;

/**
 * Rewrites the LWJGL calls of the classes it is given into calls of the mod's hook classes: each
 * {@code invokestatic} of an LWJGL method in {@link #TABLE} becomes one of the hook method with the same descriptor.
 * Other static LWJGL calls are reported once each (UnhandledCallLogger); LWJGL itself and code marked
 * {@code @HookMarker} keep their calls.
 */
public class LwjglHookTransformer implements TreeTransformer {
	/**
	 * Per LWJGL class: the hook class, then each hook method as {@code hook:lwjglName} (or one name where both are
	 * the same). Every public static overload of a hook method replaces the LWJGL method of the same descriptor.
	 */
	static final String[] TABLE = {
		"org/lwjgl/opengl/GL11 GlCallRecorder begin:glBegin end:glEnd vertex2f:glVertex2f vertex2d:glVertex2d"
			+ " vertex3f:glVertex3f vertex3d:glVertex3d color3f:glColor3f color4f:glColor4f color3b:glColor3b"
			+ " color4b:glColor4b normal3f:glNormal3f normal3d:glNormal3d texCoord2f:glTexCoord2f texCoord2d:glTexCoord2d"
			+ " enable:glEnable disable:glDisable isEnabled:glIsEnabled enableClientState:glEnableClientState"
			+ " disableClientState:glDisableClientState matrixMode:glMatrixMode loadIdentity:glLoadIdentity"
			+ " pushMatrix:glPushMatrix popMatrix:glPopMatrix translate3f:glTranslatef translate3d:glTranslated"
			+ " rotate4f:glRotatef rotate4d:glRotated scale3f:glScalef scale3d:glScaled ortho:glOrtho"
			+ " multMatrixF:glMultMatrix multMatrixD:glMultMatrix newList:glNewList endList:glEndList callList:glCallList"
			+ " allocateLists:glGenLists deleteLists:glDeleteLists bindTexture:glBindTexture deleteTextures:glDeleteTextures"
			+ " nextRandom:glGenTextures fillRandom:glGenTextures isTexture:glIsTexture texImage2D:glTexImage2D"
			+ " texSubImage2D:glTexSubImage2D copyTexSubImage2D:glCopyTexSubImage2D getTexImage:glGetTexImage"
			+ " getTexLevelParameter:glGetTexLevelParameteri texParameterI:glTexParameteri texParameterF:glTexParameterf"
			+ " texEnvI:glTexEnvi texEnvF:glTexEnvf texEnv:glTexEnv texGeni:glTexGeni texGen:glTexGen fogF:glFogf"
			+ " fogI:glFogi fog:glFog light:glLight lightModel:glLightModel colorMaterial:glColorMaterial"
			+ " shadeModel:glShadeModel alphaFunc:glAlphaFunc blendFunc:glBlendFunc depthFunc:glDepthFunc"
			+ " depthMask:glDepthMask colorMask:glColorMask cullFace:glCullFace polygonMode:glPolygonMode"
			+ " polygonOffset:glPolygonOffset logicOp:glLogicOp lineWidth:glLineWidth hint:glHint pixelStore:glPixelStorei"
			+ " clear:glClear clearColor:glClearColor clearDepth:glClearDepth viewport:glViewport scissor:glScissor"
			+ " pushAttrib:glPushAttrib popAttrib:glPopAttrib pushClientAttrib:glPushClientAttrib"
			+ " popClientAttrib:glPopClientAttrib vertexPointer:glVertexPointer vertexPointerFloat:glVertexPointer"
			+ " vertexPointerOffset:glVertexPointer colorPointer:glColorPointer colorPointerOffset:glColorPointer"
			+ " texCoordPointer:glTexCoordPointer texCoordPointerFloat:glTexCoordPointer"
			+ " texCoordPointerOffset:glTexCoordPointer normalPointer:glNormalPointer interleavedArrays:glInterleavedArrays"
			+ " drawArrays:glDrawArrays drawElements:glDrawElements getError:glGetError getString:glGetString"
			+ " getIntegerValue:glGetInteger getIntegerv:glGetInteger getFloatValue:glGetFloat getFloatv:glGetFloat"
			+ " getBooleanValue:glGetBoolean",
		"org/lwjgl/opengl/GL12 GLDrawRangeChecker checkDrawRangeElements:glDrawRangeElements",
		"org/lwjgl/opengl/GL15 BufferObjects bindBuffer:glBindBuffer bufferDataBytes:glBufferData"
			+ " bufferDataFloats:glBufferData bufferDataSized:glBufferData bufferSubData:glBufferSubData"
			+ " genBuffers:glGenBuffers genBuffersInto:glGenBuffers deleteBuffers:glDeleteBuffers"
			+ " getBufferSubData:glGetBufferSubData",
		"org/lwjgl/opengl/GL30 FramebufferGl bindVertexArray:glBindVertexArray deleteVertexArray:glDeleteVertexArrays"
			+ " genVertexArrays:glGenVertexArrays" + framebuffers(),
		"org/lwjgl/opengl/ARBFramebufferObject FramebufferCalls" + framebuffers(),
		// isSupported answers true: GL is usable from every thread through the hooks, which is what isCurrent asks
		"org/lwjgl/opengl/Display DisplayControl create destroy setTitle setIcon processMessages setDisplayMode isActive"
			+ " isVisible getDisplayMode getWidth getHeight getDesktopMode:getDesktopDisplayMode isCreated setResizable"
			+ " isSupported:isCurrent getAvailableDisplayModes getDrawable setSyncRate:sync"
			+ " setVsyncEnabled:setVSyncEnabled update setFullscreen isFullscreen",
		"org/lwjgl/input/Mouse MouseInput getX getY getDX getDY getDWheel isButtonDown isGrabbed isInsideWindow hasWheel"
			+ " isCreated next getEventX getEventY getEventDX getEventDY getEventDWheel getEventButton getEventButtonState"
			+ " getEventNanoseconds setCursorPosition setGrabbed setNativeCursor",
		"org/lwjgl/input/Keyboard KeyboardInput getEventCharacter getEventKey next isCreated isRepeatEvent getKeyName"
			+ " getEventKeyState enableRepeatEvents areRepeatEventsEnabled isKeyDown",
		"org/lwjgl/openal/AL10 ALWrapper isBuffer:alIsBuffer genBuffer:alGenBuffers genBuffers:alGenBuffers"
			+ " genSource:alGenSources genSources:alGenSources deleteBuffer:alDeleteBuffers deleteBuffers:alDeleteBuffers"
			+ " deleteSource:alDeleteSources deleteSources:alDeleteSources getError:alGetError getString:alGetString"
			+ " bufferData:alBufferData getBufferi:alGetBufferi queueBuffer:alSourceQueueBuffers"
			+ " queueBuffers:alSourceQueueBuffers unqueueBuffers:alSourceUnqueueBuffers playSource:alSourcePlay"
			+ " pauseSource:alSourcePause stopSource:alSourceStop stopSources:alSourceStop setSourcef:alSourcef"
			+ " setSource3f:alSource3f setSourcei:alSourcei setSource:alSource getSourcei:alGetSourcei"
			+ " setListenerf:alListenerf setListener:alListener setDopplerFactor:alDopplerFactor"
			+ " setDopplerVelocity:alDopplerVelocity",
		"org/lwjgl/BufferUtils BufferFactory createByteBuffer createDoubleBuffer createIntBuffer createFloatBuffer",
		"org/lwjgl/opengl/GLContext GlCapabilityAccess getCapabilities",
		"org/lwjgl/opengl/Util GlErrorStrings translate:translateGLErrorString",
		"org/lwjgl/util/glu/GLU GluUtil buildMipmaps2D:gluBuild2DMipmaps errorString:gluErrorString project:gluProject"
			+ " unProject:gluUnProject",
		"org/lwjgl/util/glu/Project GluUtil project:gluProject unProject:gluUnProject",
	};

	private static String framebuffers() {
		return " bindFramebuffer:glBindFramebuffer bindRenderbuffer:glBindRenderbuffer"
			+ " checkFramebufferStatus:glCheckFramebufferStatus deleteFramebuffer:glDeleteFramebuffers"
			+ " deleteRenderbuffer:glDeleteRenderbuffers genFramebuffer:glGenFramebuffers genRenderbuffer:glGenRenderbuffers"
			+ " framebufferRenderbuffer:glFramebufferRenderbuffer framebufferTexture2D:glFramebufferTexture2D"
			+ " renderbufferStorage:glRenderbufferStorage";
	}

	private static final String MARKER = "Lmiteren/HookMarker;";

	/** The unhandled calls already reported, as owner.name+desc. */
	private static final Set<String> reported = ConcurrentHashMap.newKeySet();

	/** LWJGL owner.name+desc to {hook class, hook method}. */
	final Map<String, String[]> redirects = new HashMap<String, String[]>();

	/** Builds the redirects from TABLE and the hook classes' own methods, read from this class's loader. */
	public LwjglHookTransformer() {
		for (String row : TABLE) {
			String[] words = row.split(" ");
			String hook = "miteren/" + words[1];
			final Map<String, List<String>> descs = new HashMap<String, List<String>>();
			try (InputStream in = LwjglHookTransformer.class.getClassLoader().getResourceAsStream(hook + ".class")) {
				if (in == null) continue; // a hook class this build lacks: its calls are reported as unhandled
				new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
					@Override
					public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
						if ((access & (Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC)) == (Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC))
							descs.computeIfAbsent(name, n -> new java.util.ArrayList<String>()).add(desc);
						return null;
					}
				}, ClassReader.SKIP_CODE);
			} catch (IOException e) {
				throw new IllegalStateException("can't read hook class " + hook, e);
			}
			for (int i = 2; i < words.length; i++) {
				int colon = words[i].indexOf(':');
				String hookName = colon < 0 ? words[i] : words[i].substring(0, colon);
				String lwjglName = words[i].substring(colon + 1);
				if (!descs.containsKey(hookName)) throw new IllegalStateException("no hook method " + hook + "." + hookName);
				for (String desc : descs.get(hookName))
					redirects.put(words[0] + '.' + lwjglName + desc, new String[] { hook, hookName });
			}
		}
	}

	/** Every class with bytes but LWJGL's own. */
	@Override
	public boolean canTransform(String name, JarOrigin origin, boolean present) {
		return present && !name.startsWith("org.lwjgl.");
	}

	/** Redirects the class's LWJGL calls; true when it changed anything. */
	@Override
	public boolean transform(String name, ClassNode node) {
		if (node.name.startsWith("org/lwjgl/") || marked(node.visibleAnnotations) || marked(node.invisibleAnnotations))
			return false;
		boolean changed = false;
		for (MethodNode method : node.methods) {
			if (marked(method.visibleAnnotations) || marked(method.invisibleAnnotations)) continue;
			for (AbstractInsnNode insn : method.instructions) {
				if (insn.getOpcode() != Opcodes.INVOKESTATIC || !((MethodInsnNode) insn).owner.startsWith("org/lwjgl/"))
					continue;
				MethodInsnNode call = (MethodInsnNode) insn;
				String[] hook = redirects.get(call.owner + '.' + call.name + call.desc);
				if (hook == null) {
					if (reported.add(call.owner + '.' + call.name + call.desc))
						UnhandledCallLogger.logUnhandled(call.owner, call.name, call.desc);
					continue;
				}
				call.owner = hook[0];
				call.name = hook[1];
				call.itf = false;
				changed = true;
			}
		}
		return changed;
	}

	private static boolean marked(List<AnnotationNode> annotations) {
		if (annotations != null)
			for (AnnotationNode annotation : annotations)
				if (annotation.desc.equals(MARKER)) return true;
		return false;
	}
}
