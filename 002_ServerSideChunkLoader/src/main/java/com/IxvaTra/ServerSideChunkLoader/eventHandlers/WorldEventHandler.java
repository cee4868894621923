/*
 * Keeps the chunk loader save files in step with worlds: loading a world or a player entering one
 * reads the admin file for that dimension, and the user file when config.clientAccesEnable is set,
 * while unloading writes them back.
 */
package com.IxvaTra.ServerSideChunkLoader.eventHandlers;

import com.IxvaTra.ServerSideChunkLoader.ServerSideChunkLoader;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerAdmin;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerUser;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class WorldEventHandler {
	
	//loading and unloading coords
	@SubscribeEvent
	public void onWorldLoad(WorldEvent.Load event){
		// Both reads are skipped when field_72995_K is true.
		if(!event.getWorld().field_72995_K){
			SaveFileHandlerAdmin.instance.readFromFile(event.getWorld().field_73011_w.getDimension());
			if(ServerSideChunkLoader.config.clientAccesEnable)
				SaveFileHandlerUser.instance.readFromFile(event.getWorld().field_73011_w.getDimension());	
		}
	}
	
	@SubscribeEvent
	public void onWorldUnload(WorldEvent.Unload event){
		// Setting first makes the next TickHandler check also run checkChunksLoaded over every
		// stored list.
		TickHandler.instance.first = true;		
		
		// The true argument is passed to both writes, though the two handlers take it in opposite
		// order to the dimension.
		SaveFileHandlerAdmin.instance.writeToFile(event.getWorld().field_73011_w.getDimension(), true);
		if(ServerSideChunkLoader.config.clientAccesEnable)
			SaveFileHandlerUser.instance.writeToFile(true, event.getWorld().field_73011_w.getDimension());
	}
	
	@SubscribeEvent
	public void onEntityJoinWorld(EntityJoinWorldEvent event){
		// The dimension's files are read again every time a player enters a server-side world.
		if(!event.getWorld().field_72995_K && event.getEntity() instanceof EntityPlayer){
			SaveFileHandlerAdmin.instance.readFromFile(event.getWorld().field_73011_w.getDimension());
			if(ServerSideChunkLoader.config.clientAccesEnable)
				SaveFileHandlerUser.instance.readFromFile(event.getWorld().field_73011_w.getDimension());
		}
	}
}
