// Stand-in for the game's ItemColors (the real game is not part of this project).
package net.minecraft.client.renderer.color;

public class ItemColors {
}
