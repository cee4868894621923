/* Stand-in for Forge 1.10.2's FMLCommonHandler: this host is always a dedicated server. */
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {

	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
	private EventBus bus = new EventBus();
	private MinecraftServer server;

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	public EventBus bus() {
		return bus;
	}

	public Side getEffectiveSide() {
		return Side.SERVER;
	}

	public MinecraftServer getMinecraftServerInstance() {
		return server;
	}

	/** Not FML's: a new server starts, with a new bus. */
	public void serverStarting(MinecraftServer server) {
		this.server = server;
		this.bus = new EventBus();
	}
}
