// Stand-in for the mod loader's FMLNetworkEvent (the real mod loader is not part of this project): the client's
// connection to a server.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.eventhandler.Event;

public class FMLNetworkEvent extends Event {
	public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
	}
}
