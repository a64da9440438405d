/*
 * SideProxy for the server side. It never has a local player and is never a remote client.
 * isServerRunning is true only when FML has a server instance and that server's func_152345_ab
 * returns true.
 */
package miteren;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ServerStateProvider implements SideProxy
{
    @Override
	public final EntityPlayer getPlayer() 
    {
		return null;
	}

	@Override
	public final boolean isRemoteClient() 
	{
		return false;
	}

	@Override
	public final boolean isServerRunning() 
	{
		MinecraftServer server;
		
		// The null check runs first, so func_152345_ab is never called on a missing server.
		if ((server = FMLCommonHandler.instance().getMinecraftServerInstance()) == null || !server.func_152345_ab())
		{
			return false;
		}
		
		return true;
	}
}
