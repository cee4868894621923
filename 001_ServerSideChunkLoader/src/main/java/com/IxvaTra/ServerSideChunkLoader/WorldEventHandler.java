/*
 * Links a dimension's save file to its world: read at server-side load, written and closed at
 * unload.
 */
package com.IxvaTra.ServerSideChunkLoader;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraftforge.event.world.WorldEvent;

public class WorldEventHandler {
	
	@SubscribeEvent
	public void onWorldLoad(WorldEvent.Load event)
	{
		if (!event.world.field_72995_K)
		{
			SaveFileHandler.instance.readFromFile(event.world.field_73011_w.field_76574_g);
		}
	}
	
	@SubscribeEvent
	public void onWorldUnload(WorldEvent.Unload event)
	{
		// Runs for every unloaded world; writeToFile returns on the client side itself.
		SaveFileHandler.instance.writeToFile(event.world.field_73011_w.field_76574_g,true);
	}
}
