/*
 * Receives the chunk tickets Forge restores for a world through the LoadingCallback interface and
 * hands them to the matching save handler. Player tickets are ignored unless
 * config.clientAccesEnable is set; otherwise they are grouped by owner and each group is given to
 * that owner's LoadedChunks for the world's dimension. Other tickets go as one list to
 * SaveFileHandlerAdmin for the dimension.
 */
package com.IxvaTra.ServerSideChunkLoader.eventHandlers;

import com.IxvaTra.ServerSideChunkLoader.ServerSideChunkLoader;
import com.IxvaTra.ServerSideChunkLoader.file.LoadedChunks;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerAdmin;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;

public class ChunkLoadingHandler implements ForgeChunkManager.LoadingCallback{
	
	@Override
	public void ticketsLoaded(List<ForgeChunkManager.Ticket> tickets, World world) {
		
		if(tickets == null) return;
	
		if(tickets.get(0).isPlayerTicket()){ //the tickets in one list are either all player tickets or all not
			if(!ServerSideChunkLoader.config.clientAccesEnable) return;
			
			// Grouping keeps the tickets per name: tickets owned by A, B, A become A with two
			// tickets and B with one, in their original order.
			Map<String, List<ForgeChunkManager.Ticket>> relist = new HashMap<String, List<ForgeChunkManager.Ticket>>();
			
			//sort tickets by player name
			for(int i = 0; i < tickets.size(); i++){
				ForgeChunkManager.Ticket ticket = tickets.get(i);
				String playername = ticket.getPlayerName();
				
				if(!relist.containsKey(playername)) relist.put(playername, new ArrayList<ForgeChunkManager.Ticket>());
				relist.get(playername).add(ticket);
			}
			
			for(Map.Entry<String, List<ForgeChunkManager.Ticket>> entry : relist.entrySet()){
				String playername = entry.getKey();
				List<ForgeChunkManager.Ticket> ticketlist = entry.getValue();
				
				LoadedChunks list = SaveFileHandlerUser.instance.getLoadedChunkList(playername, world.field_73011_w.getDimension());
				list.reloadTicketList(ticketlist, world);
			}
			
		}else{
			int dimension = world.field_73011_w.getDimension();
			SaveFileHandlerAdmin.instance.setTicketList(tickets, dimension);
		}
	}
}
