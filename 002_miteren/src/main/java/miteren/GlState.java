/*
 * Tracked copy of the GL state for one stream of encoded GL calls. It holds enabled capabilities,
 * matrix stacks, texture units, current colour and normal, blend, stencil, list-compilation,
 * buffer-binding and client-array settings, and the attribute stacks. A root state is built from a
 * GLBuffer with defaults. A child state is built from a parent and copies every scalar field,
 * while some structures are copied and others stay shared, depending on whether contextId is -1.
 * Statics hold a per-thread value and one GlCapabilities for all states.
 */
package miteren;

import java.nio.Buffer;
import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

public class GlState {
  public int alphaFunc;

  public boolean compileOnly;

  public byte stencilMode;

  public int frontFace;

  public int cullFace;

  public byte colorMaterial;

  public byte fogMode;

  /**
   * The same map object is passed to every child, so a list recorded through one state is visible
   * through all of them.
   */
  public final IntValueMap displayLists;

  public final IntHashSet capabilities;

  public final TextureUnitState[] textureUnits;

  public final IntHashSet bufferNames;

  public int listBeingCompiled;

  public int stackDepth;

  public final MatrixStack projectionStack;

  public final MatrixStack modelviewStack;

  public final int contextId;

  /**
   * The GLBuffer calls are encoded onto; a child always takes its parent's, so a whole tree of
   * states writes to one buffer.
   */
  public final GLBuffer glContext;

  public final GlState parent;

  public MatrixStack currentMatrix;

  public byte normalize;

  public float currentRed;

  public float currentGreen;

  public float currentBlue;

  public float currentAlpha;

  public byte alphaTest;

  public byte polygonOffset;

  public byte logicOp;

  public float normalX;

  public float normalY;

  public float normalZ;

  /**
   * Set to 0 here, then overwritten with the parent's value by the child constructor.
   */
  public int depthMask = 0;

  public int drawMode;

  public int matrixIndex;

  public int generation;

  public int queryId;

  /**
   * 16 doubles, one 4x4 matrix; the same array is handed to every child, so states in one tree
   * never hold separate copies.
   */
  public final double[] tempMatrix;

  public Buffer vertexBuffer;

  public byte beginMode;

  public byte shadeModel;

  public int stencilRef;

  public Buffer colorBuffer;

  public int vertexArrayBinding;

  /** What the display list being compiled has changed; null outside list compilation. */
  public final RenderFlags touched;

  public int pendingCount;

  public int clipPlaneCount;

  public Buffer normalBuffer;

  public int renderMode;

  public int bufferSize;

  public int listBase;

  public int listMode;

  public int blendSrc;

  public int blendDst;

  /**
   * Static, so a single GlCapabilities serves every state; nothing in this class assigns it.
   */
  public static GlCapabilities driver;

  /**
   * Built as a ContextThreadLocal, so each thread reads its own value.
   */
  public static final ThreadLocal CURRENT;

  public static final GLBuffer NO_CONTEXT = null;

  static {
    CURRENT = new ContextThreadLocal();
  }

  /**
   * The parent's fields are read directly, so a null parent throws NullPointerException.
   */
  public GlState(final GlState parent, final int contextId) {
    super();
    // Every default set here is overwritten from parent further down; they mirror the root
    // constructor's.
    this.normalize = 0;
    this.activeTexture = 0;
    this.beginMode = -1;
    this.stencilMode = 0;
    this.fogMode = 0;
    this.frontFace = 0;
    this.alphaFunc = 0;
    this.currentBlue = 1.0f;
    this.currentRed = 1.0f;
    this.currentGreen = 1.0f;
    this.currentAlpha = 1.0f;
    this.normalX = 0.0f;
    this.normalY = 0.0f;
    this.normalZ = 1.0f;
    this.queryId = 0;
    this.listMode = 0;
    this.blendSrc = 0;
    this.renderMode = 0;
    this.blendDst = 0;
    this.clipPlaneCount = 0;
    this.pendingCount = 0;
    this.vertexArrayBinding = 0;
    this.parent = parent;
    this.contextId = contextId;
    // Example: contextId -1 gets its own matrix stacks and a new RenderFlags; contextId 5 under a
    // parent whose touched is null shares the parent's stacks and keeps touched null.
    final boolean originalContext = contextId == -1;
    // The touched-state record exists for an original context, or when the parent already has one;
    // otherwise it stays null.
    this.touched = ((originalContext || this.parent.touched != null) ? new RenderFlags()
        : null);
    this.glContext = parent.glContext;
    // buffer is the same GLBuffer object as glContext.
    this.buffer = glContext;
    this.depthMask = parent.depthMask;
    // Capabilities are always copied, but bufferNames, displayLists and tempMatrix stay shared with the parent.
    this.capabilities = new IntHashSet(parent.capabilities);
    // Only an original context gets its own copies of the two stacks; other children push and pop
    // on the parent's.
    this.modelviewStack = (originalContext ? new MatrixStack(parent.modelviewStack)
        : parent.modelviewStack);
    this.projectionStack = (originalContext ? new MatrixStack(parent.projectionStack)
        : parent.projectionStack);
    this.bufferNames = parent.bufferNames;
    this.textureUnits = new TextureUnitState[parent.textureUnits.length];
    for (int i = 0; i < this.textureUnits.length; ++i) {
      // Each unit is rebuilt from the parent's unit at the same index and told whether this is an
      // original context.
      this.textureUnits[i] = new TextureUnitState(parent.textureUnits[i],
          originalContext);
    }
    // Copied stacks need currentMatrix repointed to this state's copy, or matrix calls here would
    // change the parent. Example: if the parent's current stack is its texture stack and
    // activeTexture is 3, this state uses textureUnits[3].matrixStack.
    if (originalContext) {
      if (parent.currentMatrix == parent.modelviewStack) {
        this.currentMatrix = this.modelviewStack;
      } else if (parent.currentMatrix == parent.projectionStack) {
        this.currentMatrix = this.projectionStack;
      } else {
        this.currentMatrix = this.textureUnits[parent.activeTexture].matrixStack;
      }
    } else {
      // With shared stacks, the parent's current stack is already one of this state's.
      this.currentMatrix = parent.currentMatrix;
    }
    this.normalize = parent.normalize;
    this.beginMode = parent.beginMode;
    this.activeTexture = parent.activeTexture;
    this.stencilMode = parent.stencilMode;
    this.fogMode = parent.fogMode;
    this.displayLists = parent.displayLists;
    this.matrixIndex = parent.matrixIndex;
    this.compileOnly = parent.compileOnly;
    this.frontFace = parent.frontFace;
    this.alphaFunc = parent.alphaFunc;
    this.listBeingCompiled = parent.listBeingCompiled;
    this.stackDepth = parent.stackDepth;
    this.currentBlue = parent.currentBlue;
    this.currentRed = parent.currentRed;
    this.currentGreen = parent.currentGreen;
    this.currentAlpha = parent.currentAlpha;
    this.normalX = parent.normalX;
    this.normalY = parent.normalY;
    this.normalZ = parent.normalZ;
    this.vertexBuffer = parent.vertexBuffer;
    this.listBase = parent.listBase;
    this.alphaTest = parent.alphaTest;
    this.polygonOffset = parent.polygonOffset;
    this.generation = parent.generation;
    this.colorBuffer = parent.colorBuffer;
    this.cullFace = parent.cullFace;
    this.logicOp = parent.logicOp;
    this.colorMaterial = parent.colorMaterial;
    this.drawMode = parent.drawMode;
    this.normalBuffer = parent.normalBuffer;
    this.bufferSize = parent.bufferSize;
    this.shadeModel = parent.shadeModel;
    this.stencilRef = parent.stencilRef;
    this.queryId = parent.queryId;
    this.listMode = parent.listMode;
    this.blendSrc = parent.blendSrc;
    this.renderMode = parent.renderMode;
    this.blendDst = parent.blendDst;
    this.clipPlaneCount = parent.clipPlaneCount;
    this.pendingCount = parent.pendingCount;
    this.vertexArrayBinding = parent.vertexArrayBinding;
    this.tempMatrix = parent.tempMatrix;
    // The fields declared last: the error and the attribute stacks are this state's own.
    this.attribs = new ArrayList(parent.attribs);
    this.clientAttribs = new ArrayList(parent.clientAttribs);
    // The viewport, buffer bindings and client-array settings below are copied by value.
    this.viewportX = parent.viewportX;
    this.viewportY = parent.viewportY;
    this.viewportWidth = parent.viewportWidth;
    this.viewportHeight = parent.viewportHeight;
    this.arrayBufferBinding = parent.arrayBufferBinding;
    this.elementArrayBufferBinding = parent.elementArrayBufferBinding;
    this.pixelPackBufferBinding = parent.pixelPackBufferBinding;
    this.pixelUnpackBufferBinding = parent.pixelUnpackBufferBinding;
    this.drawIndirectBinding = parent.drawIndirectBinding;
    this.copyReadBinding = parent.copyReadBinding;
    this.copyWriteBinding = parent.copyWriteBinding;
    this.vertexPosition = parent.vertexPosition;
    this.vertexSize = parent.vertexSize;
    this.vertexType = parent.vertexType;
    this.vertexStride = parent.vertexStride;
    this.vertexBinding = parent.vertexBinding;
    this.colorPosition = parent.colorPosition;
    this.colorSize = parent.colorSize;
    this.colorType = parent.colorType;
    this.colorStride = parent.colorStride;
    this.colorBinding = parent.colorBinding;
    this.normalPosition = parent.normalPosition;
    this.normalType = parent.normalType;
    this.normalStride = parent.normalStride;
    this.normalBinding = parent.normalBinding;
    this.clientActiveTexture = parent.clientActiveTexture;
  }

  /**
   * Root state for a stream: no parent, contextId 0, no touched-state record, 64 texture units and
   * 32-deep matrix stacks.
   */
  public GlState(final GLBuffer glContext) {
    super();
    this.normalize = 0;
    this.activeTexture = 0;
    this.beginMode = -1;
    this.stencilMode = 0;
    this.fogMode = 0;
    this.frontFace = 0;
    this.alphaFunc = 0;
    this.currentBlue = 1.0f;
    this.currentRed = 1.0f;
    this.currentGreen = 1.0f;
    this.currentAlpha = 1.0f;
    this.normalX = 0.0f;
    this.normalY = 0.0f;
    this.normalZ = 1.0f;
    this.queryId = 0;
    this.listMode = 0;
    this.blendSrc = 0;
    this.renderMode = 0;
    this.blendDst = 0;
    this.clipPlaneCount = 0;
    this.pendingCount = 0;
    this.vertexArrayBinding = 0;
    this.parent = null;
    this.contextId = 0;
    this.touched = null;
    this.glContext = glContext;
    this.buffer = glContext;
    // The enabled set starts with only GL_DITHER and GL_MULTISAMPLE.
    AsmUtil.add(this.capabilities = new IntHashSet(), GL11.GL_DITHER);
    AsmUtil.add(this.capabilities, GL13.GL_MULTISAMPLE);
    this.modelviewStack = new MatrixStack(GL11.GL_MODELVIEW, 32);
    this.projectionStack = new MatrixStack(GL11.GL_PROJECTION, 32);
    this.currentMatrix = this.modelviewStack;
    this.bufferNames = new IntHashSet();
    // 64 units, each with its own TextureUnitState; activeTexture indexes into this array.
    this.textureUnits = new TextureUnitState[64];
    assert this.textureUnits.length <= 256;
    for (int i = 0; i < this.textureUnits.length; ++i) {
      this.textureUnits[i] = new TextureUnitState();
    }
    this.displayLists = new IntValueMap();
    this.tempMatrix = new double[16];
    // error, the viewport, the buffer bindings and the client arrays are not set here and keep
    // Java's default of 0.
    this.attribs = new ArrayList();
    this.clientAttribs = new ArrayList();
  }

  /**
   * The child constructor uses this index to find the parent's texture matrix stack.
   */
  public byte activeTexture;

  // The state the hooks track that the fields above do not hold.

  /** The first GL error raised on this state since glGetError last read it (0: none). */
  public int error;

  public int viewportX, viewportY, viewportWidth, viewportHeight;

  public int arrayBufferBinding, elementArrayBufferBinding, pixelPackBufferBinding, pixelUnpackBufferBinding;

  public int drawIndirectBinding, copyReadBinding, copyWriteBinding;

  /**
   * The client arrays: position in the buffer, components, type - GL_BYTE, stride and the bound buffer
   * (0: client memory).
   */
  public int vertexPosition, vertexStride, vertexBinding;

  public byte vertexSize, vertexType;

  public int colorPosition, colorStride, colorBinding;

  public byte colorSize, colorType;

  public int normalPosition, normalStride, normalBinding;

  public byte normalType;

  /** The texture unit glClientActiveTexture selected, as an index. */
  public byte clientActiveTexture;

  /** glContext (MouseInput). */
  public final GLBuffer buffer;

  /** The glPushAttrib and glPushClientAttrib stacks: {Integer mask, GlState saved}. */
  public final ArrayList attribs, clientAttribs;
}
