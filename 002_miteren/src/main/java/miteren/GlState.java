package miteren;

import java.nio.Buffer;

public class GlState {
  public int alphaFunc;

  public boolean lighting;

  public byte stencilMode;

  public int frontFace;

  public int cullFace;

  public byte colorMaterial;

  public byte fogMode;

  public final AttributeStack attribStack;

  public final CapabilitySet enables;

  public final TextureUnit[] lightStates;

  public final CapabilitySet hints;

  public int listIndex;

  public int stackDepth;

  public final MatrixStack projectionStack;

  public final MatrixStack modelviewStack;

  public final int contextId;

  public final GlCommandStream glContext;

  public final GlState parent;

  public MatrixStack currentMatrix;

  public byte normalize;

  public float redScale;

  public float greenScale;

  public float blueScale;

  public float alphaScale;

  public byte alphaTest;

  public byte polygonOffset;

  public byte logicOp;

  public float fogStart;

  public float fogDensity;

  public float lineWidth;

  public int depthMask = 0;

  public int drawMode;

  public int matrixIndex;

  public int generation;

  public int queryId;

  public final double[] scratch;

  public Buffer boundBuffer;

  public byte lastBound;

  public byte shadeModel;

  public int stencilRef;

  public Buffer pixelBuffer;

  public int pixelCount;

  public final PendingQueue pending;

  public int pendingCount;

  public int clipPlaneCount;

  public Buffer selectBuffer;

  public int renderMode;

  public int bufferSize;

  public int listBase;

  public int listMode;

  public int blendSrc;

  public int blendDst;

  public static GlCapabilities capabilities;

  public static final ThreadLocal CURRENT;

  public static final GlCommandStream NO_CONTEXT = null;

  static {
    CURRENT = new StateThreadLocal();
  }

  /**
   * Derived state: contextId -1 marks an original context, which gets its own matrix stacks and
   * texture units; any other id shares the parent's stacks.
   */
  public GlState(final GlState parent, final int contextId) {
    super();
    this.normalize = 0;
    this.activeTexture = 0;
    this.lastBound = -1;
    this.stencilMode = 0;
    this.fogMode = 0;
    this.frontFace = 0;
    this.alphaFunc = 0;
    this.blueScale = 1.0f;
    this.redScale = 1.0f;
    this.greenScale = 1.0f;
    this.alphaScale = 1.0f;
    this.fogStart = 0.0f;
    this.fogDensity = 0.0f;
    this.lineWidth = 1.0f;
    this.queryId = 0;
    this.listMode = 0;
    this.blendSrc = 0;
    this.renderMode = 0;
    this.blendDst = 0;
    this.clipPlaneCount = 0;
    this.pendingCount = 0;
    this.pixelCount = 0;
    this.parent = parent;
    this.contextId = contextId;
    final boolean originalContext = contextId == -1;
    // The pending queue exists for an original context, or when the parent already has one;
    // otherwise it stays null.
    this.pending = ((originalContext || this.parent.pending != null) ? new PendingQueue()
        : null);
    // The parent must not be null here, since its fields are read directly.
    this.glContext = parent.glContext;
    this.depthMask = parent.depthMask;
    // Enables are always copied, but hints, attribStack and scratch stay shared with the parent.
    this.enables = new CapabilitySet(parent.enables);
    this.modelviewStack = (originalContext ? new MatrixStack(parent.modelviewStack)
        : parent.modelviewStack);
    this.projectionStack = (originalContext ? new MatrixStack(parent.projectionStack)
        : parent.projectionStack);
    this.hints = parent.hints;
    this.lightStates = new TextureUnit[parent.lightStates.length];
    for (int i = 0; i < this.lightStates.length; ++i) {
      this.lightStates[i] = new TextureUnit(parent.lightStates[i],
          originalContext);
    }
    // currentMatrix must point at this state's own stack when the stacks were copied, so find
    // which of the parent's stacks it matched.
    if (originalContext) {
      if (parent.currentMatrix == parent.modelviewStack) {
        this.currentMatrix = this.modelviewStack;
      } else if (parent.currentMatrix == parent.projectionStack) {
        this.currentMatrix = this.projectionStack;
      } else {
        // Otherwise it was a texture matrix; use the copy in the unit at the parent's
        // activeTexture.
        this.currentMatrix = this.lightStates[parent.activeTexture].matrixStack;
      }
    } else {
      this.currentMatrix = parent.currentMatrix;
    }
    // Every plain field is taken from the parent, overwriting the defaults set above.
    this.normalize = parent.normalize;
    this.lastBound = parent.lastBound;
    this.activeTexture = parent.activeTexture;
    this.stencilMode = parent.stencilMode;
    this.fogMode = parent.fogMode;
    this.attribStack = parent.attribStack;
    this.matrixIndex = parent.matrixIndex;
    this.lighting = parent.lighting;
    this.frontFace = parent.frontFace;
    this.alphaFunc = parent.alphaFunc;
    this.listIndex = parent.listIndex;
    this.stackDepth = parent.stackDepth;
    this.blueScale = parent.blueScale;
    this.redScale = parent.redScale;
    this.greenScale = parent.greenScale;
    this.alphaScale = parent.alphaScale;
    this.fogStart = parent.fogStart;
    this.fogDensity = parent.fogDensity;
    this.lineWidth = parent.lineWidth;
    this.boundBuffer = parent.boundBuffer;
    this.listBase = parent.listBase;
    this.alphaTest = parent.alphaTest;
    this.polygonOffset = parent.polygonOffset;
    this.generation = parent.generation;
    this.pixelBuffer = parent.pixelBuffer;
    this.cullFace = parent.cullFace;
    this.logicOp = parent.logicOp;
    this.colorMaterial = parent.colorMaterial;
    this.drawMode = parent.drawMode;
    this.selectBuffer = parent.selectBuffer;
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
    this.pixelCount = parent.pixelCount;
    this.scratch = parent.scratch;
  }

  /**
   * Root state for a stream: no parent, contextId 0, no pending queue, 64 texture units and
   * 32-deep matrix stacks.
   */
  public GlState(final GlCommandStream glContext) {
    super();
    this.normalize = 0;
    this.activeTexture = 0;
    this.lastBound = -1;
    this.stencilMode = 0;
    this.fogMode = 0;
    this.frontFace = 0;
    this.alphaFunc = 0;
    this.blueScale = 1.0f;
    this.redScale = 1.0f;
    this.greenScale = 1.0f;
    this.alphaScale = 1.0f;
    this.fogStart = 0.0f;
    this.fogDensity = 0.0f;
    this.lineWidth = 1.0f;
    this.queryId = 0;
    this.listMode = 0;
    this.blendSrc = 0;
    this.renderMode = 0;
    this.blendDst = 0;
    this.clipPlaneCount = 0;
    this.pendingCount = 0;
    this.pixelCount = 0;
    this.parent = null;
    this.contextId = 0;
    this.pending = null;
    this.glContext = glContext;
    AsmUtil.markEnabled(this.enables = new CapabilitySet(), 3024);
    AsmUtil.markEnabled(this.enables, 32925);
    this.modelviewStack = new MatrixStack(5888, 32);
    this.projectionStack = new MatrixStack(5889, 32);
    // The modelview stack starts as the current matrix.
    this.currentMatrix = this.modelviewStack;
    this.hints = new CapabilitySet();
    this.lightStates = new TextureUnit[64];
    // activeTexture is a byte, so there can be at most 256 units.
    assert this.lightStates.length <= 256;
    for (int i = 0; i < this.lightStates.length; ++i) {
      this.lightStates[i] = new TextureUnit();
    }
    this.attribStack = new AttributeStack((byte) 0);
    this.scratch = new double[16];
  }

  public byte activeTexture;
}
