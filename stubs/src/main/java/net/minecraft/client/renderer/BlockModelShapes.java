// Stand-in for the game's BlockModelShapes (the real game is not part of this project).
package net.minecraft.client.renderer;

public class BlockModelShapes {
}
