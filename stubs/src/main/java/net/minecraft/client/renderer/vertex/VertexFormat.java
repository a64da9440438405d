// Stand-in for the game's VertexFormat (the real game is not part of this project).
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
}
