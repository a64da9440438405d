// Stand-in for the game's IStateMapper (the real game is not part of this project).
package net.minecraft.client.renderer.block.statemap;

public interface IStateMapper {
}
