/*
 * Holds the proxy setup that both sides share: registerEventHandlers puts one new
 * WorldEventHandler on the Forge event bus.
 */
package com.IxvaTra.ServerSideChunkLoader.proxy;

import com.IxvaTra.ServerSideChunkLoader.eventHandlers.WorldEventHandler;

import net.minecraftforge.common.MinecraftForge;

public class CommonProxy {
	
	public void registerEventHandlers()
	{
		//Server Side and Client Side handlers
		MinecraftForge.EVENT_BUS.register(new WorldEventHandler());
	}
}
