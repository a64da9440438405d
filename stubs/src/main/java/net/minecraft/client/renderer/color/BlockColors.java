// Stand-in for the game's BlockColors (the real game is not part of this project).
package net.minecraft.client.renderer.color;

public class BlockColors {
}
