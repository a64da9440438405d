package miteren;

import java.nio.Buffer;

import org.lwjgl.opengl.GL11;

/**
 * The tracked state of one texture unit: its texture matrix stack, bound textures,
 * per-unit capabilities and client states, current texture coordinates and texture coordinate array.
 */
public class TextureUnitState {
	public final MatrixStack matrixStack;

	public int texture1D, texture2D, texture3D, textureCube;

	/** Enabled texture targets, texture generation and GL_TEXTURE_COORD_ARRAY. */
	public final IntHashSet enabledCaps;

	public float texCoordS, texCoordT, texCoordR, texCoordQ = 1;

	/** The texture coordinate array: buffer, position, stride, components, type - GL_BYTE, bound buffer (0: client memory). */
	public Buffer texBuffer;

	public int texPosition, texStride, bufferBinding;

	public byte texSize, texType;

	public TextureUnitState() {
		matrixStack = new MatrixStack(GL11.GL_TEXTURE, 10);
		enabledCaps = new IntHashSet();
	}

	/** A copy of from; with copyStacks the matrix stack is copied too, else shared. */
	public TextureUnitState(TextureUnitState from, boolean copyStacks) {
		matrixStack = copyStacks ? new MatrixStack(from.matrixStack) : from.matrixStack;
		enabledCaps = new IntHashSet(from.enabledCaps);
		texture1D = from.texture1D;
		texture2D = from.texture2D;
		texture3D = from.texture3D;
		textureCube = from.textureCube;
		texCoordS = from.texCoordS;
		texCoordT = from.texCoordT;
		texCoordR = from.texCoordR;
		texCoordQ = from.texCoordQ;
		texBuffer = from.texBuffer;
		texPosition = from.texPosition;
		texStride = from.texStride;
		bufferBinding = from.bufferBinding;
		texSize = from.texSize;
		texType = from.texType;
	}
}
