package miteren;

import net.minecraft.entity.player.EntityPlayer;

/** What differs between the client and the dedicated server. */
public interface SideProxy
{
    EntityPlayer getPlayer();

    boolean isRemoteClient();

    boolean isServerRunning();
}
