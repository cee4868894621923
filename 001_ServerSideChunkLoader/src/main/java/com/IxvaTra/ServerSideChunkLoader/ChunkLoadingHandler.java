/*
 * Rebuilds a dimension's forced areas when ForgeChunkManager hands back this mod's saved tickets
 * for a loading world. Surplus tickets are released, missing ones are requested, and ticket i
 * forces record i's rectangle. SaveFileHandler then keeps a copy of the list, so later removals
 * pair records and tickets by index.
 */
package com.IxvaTra.ServerSideChunkLoader;

import java.util.List;

import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;

public class ChunkLoadingHandler implements ForgeChunkManager.LoadingCallback {

	@Override
	public void ticketsLoaded(List<ForgeChunkManager.Ticket> ticketlist, World world) {
		int dimension =world.field_73011_w.field_76574_g;
		
		List<LoadedChunks> list = SaveFileHandler.instance.getLoadedChunkList(dimension);
		// With three tickets and one record, diff is 2; with fewer tickets than records it is
		// negative and nothing is released.
		int diff = ticketlist.size()-list.size();
		for (int i = 0;i<diff;i++)
		{
			// Always index 0, as each released ticket is removed from this list.
			ForgeChunkManager.releaseTicket(ticketlist.remove(0));
		}
		
		for (int i = 0;i<list.size();i++)
		{
			ForgeChunkManager.Ticket ticket;
			if (ticketlist.size() <= i)
			{
				ticket = ForgeChunkManager.requestTicket(ServerSideChunkLoader.instance, world, ForgeChunkManager.Type.NORMAL);
				ticketlist.add(ticket);
			}
			else
			{
				ticket = ticketlist.get(i);
			}
			LoadedChunks chunks = list.get(i);
			
			
			for (int x=0;x<chunks.Xlength;x++)
			{
				int Tx = chunks.Xbegin+x;
				for (int y=0;y<chunks.Ylength;y++)
				{
					int Ty = chunks.Ybegin+y;
					
					ForgeChunkManager.forceChunk(ticket, new ChunkCoordIntPair(Tx,Ty));
				}
			}
		}
		SaveFileHandler.instance.setTicketList(ticketlist, dimension);
		
		
	}

}
