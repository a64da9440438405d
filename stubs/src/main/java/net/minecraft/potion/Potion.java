// Stand-in for the game's Potion (the real game is not part of this project): a kind of status effect.
package net.minecraft.potion;

public class Potion {
}
