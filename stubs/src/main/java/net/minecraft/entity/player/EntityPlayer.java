// Stand-in for the game's EntityPlayer (the real game is not part of this project): spectator flag and the chat lines
// it was sent.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.ITextComponent;

public class EntityPlayer extends EntityLivingBase {
	public boolean spectator;
	public final List<ITextComponent> messages = new ArrayList<>();

	/** isSpectator() */
	public boolean func_175149_v() {
		return spectator;
	}

	/** sendMessage(component) */
	public void func_145747_a(ITextComponent component) {
		messages.add(component);
	}
}
