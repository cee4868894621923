/*
 * Runs a periodic check on server ticks that releases the chunks of players who have been away too
 * long. A counter kept across ticks triggers checkPlayerChunkTime every config.TicksCheck events,
 * and the first trigger after first is set also runs checkChunksLoaded, which rebuilds any chunk
 * list whose ticket count no longer matches its coordinate count. The single static instance lets
 * WorldEventHandler set first again when a world unloads.
 */
package com.IxvaTra.ServerSideChunkLoader.eventHandlers;

import com.IxvaTra.ServerSideChunkLoader.ServerSideChunkLoader;
import com.IxvaTra.ServerSideChunkLoader.file.LoadedChunks;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerAdmin;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerUser;

import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class TickHandler {
	
	public static TickHandler instance = new TickHandler();
	
	private int Ticks = 0;
	public boolean first = true;
	
	
	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event){
		//check every x ticks
		Ticks++;
		// With TicksCheck at 1200 the checks run on the 1200th event and Ticks restarts from 0; a
		// setting of 0 makes every event run them.
		if(Ticks >= ServerSideChunkLoader.config.TicksCheck){
			Ticks = 0;
			this.checkPlayerChunkTime();
			if(this.first){
				this.first = false;
				this.checkChunksLoaded();
			}
		}
	}
	
	private void checkChunksLoaded() {
		//checks if the chunkloaders are loaded correctly
		
		Map<Integer, Map<String, LoadedChunks>> chunksuser = SaveFileHandlerUser.instance.getLoadedChunkList();
		for(Map.Entry<Integer, Map<String, LoadedChunks>> entry : chunksuser.entrySet()){
			for(Map.Entry<String, LoadedChunks> entry2 : entry.getValue().entrySet()){
				// x and t are compared by size only, and a mismatch makes reloadTicketList rebuild
				// from null using the world func_71218_a returns for that dimension key.
				if(entry2.getValue().x.size() != entry2.getValue().t.size())
					entry2.getValue().reloadTicketList(null, FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(entry.getKey()));
			}
		} 
		
		Map<Integer, LoadedChunks> chunksadmin = SaveFileHandlerAdmin.instance.getLoadedChunkList();
		for(Map.Entry<Integer, LoadedChunks> entry : chunksadmin.entrySet()){
			if(entry.getValue().x.size() != entry.getValue().t.size())
				entry.getValue().reloadTicketList(null, FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(entry.getKey()));
		}
	}
	
	public void checkPlayerChunkTime(){
		
		long now = ServerSideChunkLoader.getNow();
		// Lists untouched since before maxtime expire: with loadforseconds at 86400 and now at
		// 1000000, maxtime is 913600, so a timeu of 900000 is cleared while 950000 is kept.
		long maxtime = now - ServerSideChunkLoader.config.loadforseconds;
		
		//get all players on the server
		Map<String, EntityPlayerMP> allp = new HashMap<String, EntityPlayerMP>();
		
		for(int i = 0; i <  FMLCommonHandler.instance().getMinecraftServerInstance().field_71305_c.length; i++){
			ListIterator itl = FMLCommonHandler.instance().getMinecraftServerInstance().field_71305_c[i].field_73010_i.listIterator();
			while(itl.hasNext()){
				EntityPlayerMP player = (EntityPlayerMP)itl.next();
				allp.put(player.func_145748_c_().func_150260_c(), player);
			}
		}
		
		//search the DIMENSIONS IDS
		Map<Integer, Map<String, LoadedChunks>> chunks = SaveFileHandlerUser.instance.getLoadedChunkList();		
		for(Map.Entry<Integer, Map<String, LoadedChunks>> entry : chunks.entrySet()){
			
			for(Map.Entry<String, LoadedChunks> entry2 : entry.getValue().entrySet()){
				
				String playername = entry2.getKey();
				LoadedChunks chunklist = entry2.getValue();
				
				// A player found in any world refreshes timeu for their lists in every dimension;
				// after a removal timeu is reset too, so the next expiry waits a full period.
				if(allp.containsKey(playername))
					chunklist.timeu = now;
				else{
					if(chunklist.timeu < maxtime){
						chunklist.removeALL();
						chunklist.timeu = now;
					}
				}
			}
		}
	}
}
