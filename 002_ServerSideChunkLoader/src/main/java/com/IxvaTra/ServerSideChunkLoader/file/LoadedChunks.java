package com.IxvaTra.ServerSideChunkLoader.file;

import com.IxvaTra.ServerSideChunkLoader.ServerSideChunkLoader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;

/**
 * Keeps the forced chunks of one list as parallel lists: entry k is chunk (x[k], y[k]) forced on
 * tickets[t[k]]. Every add or remove must touch x, y, t and l together, or the indexes drift
 * apart.
 */
public class LoadedChunks {

	public ArrayList<Integer> x = new ArrayList<Integer>();
	public ArrayList<Integer> y = new ArrayList<Integer>();
	public ArrayList<Boolean> l = new ArrayList<Boolean>();
	public ArrayList<Integer> t = new ArrayList<Integer>();
	public ArrayList<ForgeChunkManager.Ticket> tickets = new ArrayList<ForgeChunkManager.Ticket>();
	/**
	 * Creation time, then the time of the last check that saw the owner online; only player lists
	 * write it to or read it from NBT.
	 */
	public long timeu = 0;
	
	public int lastTicketUsed = 0; // chunks forced on the newest ticket, at most 25 per ticket
	
	
	/** Is this Player or Admin List? */
	public boolean player = false;
	public String playername = "";
	/**
	 * Set once a chunk is unforced, and cleared by reloadTicketList, which repacks all chunks onto
	 * fresh tickets.
	 */
	public boolean reload = false;
	
	public LoadedChunks(boolean player, String playername){
		this.player = player;
		this.playername = playername;
		this.timeu = ServerSideChunkLoader.getNow();
	}
	
	/**
	 * Gives the amount of chunks that aren't loaded yet.
	 */
	public int getChunksToLoad(int xb, int yb, int xs, int ys){
		// Each cell is compared with every stored entry, so the cost is xs*ys*x.size(). A size of
		// zero or less gives 0.
		int amount = 0;
		for(int i = 0; i < xs; i++){
			int x = i + xb;
			for(int j = 0; j < ys; j++){
				int y = j + yb;
				boolean loaded = false;
				for(int k = 0; k < this.x.size(); k++){
					if(this.x.get(k) == x && this.y.get(k) == y){
						loaded = true;
						// Setting k to the size ends the scan at the first match.
						k = this.x.size();
					}
				}
				if(!loaded){
					amount++;
				}
			}
		}
		return amount;
	}
	
	/**
	 * Returns a array with values of which chunk is loaded or not<br>
	 * index = i + j * xs
	 */
	public boolean[] getChunkMap(int xb, int yb, int xs, int ys){
		// A 3x2 area gives 6 cells, with cell (i=2, j=1) at 2 + 1*3 = 5. A negative xs*ys throws
		// NegativeArraySizeException.
		boolean[] array = new boolean[xs * ys];
		for(int i = 0; i < xs; i++){
			int x = i + xb;
			for(int j = 0; j < ys; j++){
				int y = j + yb;
				array[i + j * xs] = false;
				for(int k = 0; k < this.x.size(); k++){
					if(this.x.get(k) == x && this.y.get(k) == y){
						array[i + j * xs] = true;
						k = this.x.size();
					}
				}
			}
		}
		return array;
	}

	/**
	 * Adds a rectangle of chunks.
	 * @param Xb the first chunk x coordinate
	 * @param Yb the first chunk z coordinate
	 * @param Xl the length of the rectangle of chunks
	 * @param Yl the width of the rectangle of chunks
	 */
	public void LoadChunks(int Xb, int Yb, int Xl, int Yl, World world) {
		for(int i = 0; i < Xl; i++){
			int x = i + Xb;
			for(int j = 0; j < Yl; j++){
				int y = j + Yb;
				loadChunk(x, y, world);
			}
		}
	}
	
	/**
	 * Removes a rectangle of chunks.
	 * @return the amount of chunks removed
	 */
	public int UnLoadChunks(int Xb, int Yb, int Xl, int Yl, World world) {
		int total = 0;
		for(int i = 0; i < Xl; i++){
			int x = i + Xb;
			for(int j = 0; j < Yl; j++){
				int y = j + Yb;
				// Coordinates stored more than once are all removed by one call but only count
				// once here.
				if(UnloadChunk(x, y, world)){
					total++;
				}
			}
		}
		// The repack runs once after the whole rectangle rather than once per chunk.
		if(reload){
			reloadTicketList(null, world);
		}
		return total;
	}

	public void loadChunk(int xc, int yc, World world) {
		// Duplicates are skipped, so each coordinate is forced at most once per list.
		for(int k = 0; k < this.x.size(); k++){
			// chunk is already in the list of loaded chunks
			if(this.x.get(k) == xc && this.y.get(k) == yc){
				return;
			}
		}
		
		// One ticket is needed per 25 chunks, rounded up, counting the new one: with 25 chunks
		// stored, (25+25)/25 = 2 tickets. Forcing 25 here makes the next block request one.
		if(tickets.size() < ((x.size() + 25 ) / 25)){
			//there are not enough tickets, request a new one
			lastTicketUsed = 25;
		}
		
		ForgeChunkManager.Ticket ticket = null;
		if(lastTicketUsed == 25){
			if(player){
				// Ticket requests can return null when the limit is reached; the null is still
				// added and then passed to forceChunk.
				ticket = ForgeChunkManager.requestPlayerTicket(ServerSideChunkLoader.instance, playername, world, ForgeChunkManager.Type.NORMAL);

			} else {
				ticket = ForgeChunkManager.requestTicket(ServerSideChunkLoader.instance, world, ForgeChunkManager.Type.NORMAL);
			}
			this.tickets.add(ticket);
			lastTicketUsed = 0;
		}
		// New chunks always go on the newest ticket.
		int ticketID = tickets.size() - 1;
		
		ForgeChunkManager.forceChunk(this.tickets.get(ticketID), new ChunkPos(xc, yc));
		// lastTicketUsed only counts up; a new ticket is requested once it reaches 25 or the check
		// above forces it.
		lastTicketUsed++;
		
		this.x.add(xc);
		this.y.add(yc);
		this.t.add(ticketID);
		this.l.add(true);
		// After any removal, the next add repacks all tickets.
		if(reload){
			reloadTicketList(null, world);
		}
	}

	public boolean UnloadChunk(int xc, int yc, World world) {
		boolean removed = false;
		// Walks backwards so that removing entry k does not shift entries not yet checked.
		for(int k = this.x.size() - 1; k >= 0; k--){
			// unload chunks that are within the list of the loaded chunks
			if(this.x.get(k) == xc && this.y.get(k) == yc){
				// The ticket is left held even when it has no chunks left, and t may then point at
				// a ticket that holds a gap. The repack flagged below rebuilds this.
				ForgeChunkManager.unforceChunk(tickets.get(this.t.get(k)), new ChunkPos(xc, yc));
				this.x.remove(k);
				this.y.remove(k);
				this.t.remove(k);
				this.l.remove(k);
				removed = true;
				reload = true;
			}
		}
		return removed;
	}

	/**
	 * Releases every ticket in relist and in this list, then refills this list in storage order,
	 * 25 chunks per ticket. Entries in relist are removed as they are released, so the caller's
	 * list ends up empty.
	 */
	public void reloadTicketList(List<ForgeChunkManager.Ticket> relist, World world) {
		if(relist != null){
			for (int i = relist.size() - 1; i >= 0; i--) {
					ForgeChunkManager.releaseTicket(relist.get(i));
					relist.remove(i);
			}
		}
		for (int i = tickets.size() - 1; i >= 0; i--) {
				ForgeChunkManager.releaseTicket(tickets.get(i));
				tickets.remove(i);
		}
		t.clear();
		l.clear();
		
		if(player){
			// Starting at 25 makes the first chunk request a ticket. An empty list requests none.
			lastTicketUsed = 25;
			for(int i = 0; i < x.size(); i++){
				if(lastTicketUsed == 25){
					tickets.add(ForgeChunkManager.requestPlayerTicket(ServerSideChunkLoader.instance, playername, world, ForgeChunkManager.Type.NORMAL));
					lastTicketUsed = 0;
				}
				int ticketID = tickets.size() - 1;
				
				ForgeChunkManager.forceChunk(this.tickets.get(ticketID), new ChunkPos(x.get(i), y.get(i)));
				t.add(ticketID);
				l.add(true);
				lastTicketUsed++;
			}
		} else {
			lastTicketUsed = 25;
			for(int i = 0; i < x.size(); i++){
				if(lastTicketUsed == 25){
					tickets.add(ForgeChunkManager.requestTicket(ServerSideChunkLoader.instance, world, ForgeChunkManager.Type.NORMAL));
					lastTicketUsed = 0;
				}
				int ticketID = tickets.size() - 1;
				
				ForgeChunkManager.forceChunk(this.tickets.get(ticketID), new ChunkPos(x.get(i), y.get(i)));
				t.add(ticketID);
				l.add(true);
				lastTicketUsed++;
			}
		}
		reload = false;
	}
	
	/**
	 * Rebuilds a list from NBT. Only x and y are restored; tickets, t and l stay empty until
	 * reloadTicketList forces the chunks again.
	 */
	public LoadedChunks(NBTTagCompound tag, boolean player, String playername){
		this.player = player;
		this.playername = playername;
		// Each stored rectangle is expanded into single chunks. Overlapping rectangles store a
		// chunk twice.
		if(tag.func_74764_b("Chunkloaders")){ // older format storing rectangles of chunks
			NBTTagList sublist = tag.func_150295_c("Chunkloaders", 10);
			for(int k = 0; k < sublist.func_74745_c(); k++){
				NBTTagCompound sub2tag = sublist.func_150305_b(k);
				int Xbegin = sub2tag.func_74762_e("Xbegin"), Ybegin = sub2tag.func_74762_e("Ybegin"), Xlength = sub2tag.func_74762_e("Xlength"), Ylength = sub2tag.func_74762_e("Ylength");
				for(int i = 0; i < Xlength; i++){
					int x = i + Xbegin;
					for(int j = 0; j < Ylength; j++){
						int y = j +  Ybegin;
						this.x.add(x);
						this.y.add(y);
					}
				}
			}
		} else if (tag.func_74764_b("chunks")){
			NBTTagList list = tag.func_150295_c("chunks", 10);
			for (int i = 0; i < list.func_74745_c(); i++) {
				NBTTagCompound subtag = list.func_150305_b(i);
				x.add(subtag.func_74762_e("x"));
				y.add(subtag.func_74762_e("y"));
			}
			// This is the count on the last ticket, from 1 to 25: 30 chunks gives (54 % 25) + 1 =
			// 5, and 0 chunks gives 25.
			lastTicketUsed = ((x.size() + 24 ) % 25) + 1;
		}
		if(player){
			this.timeu = tag.func_74763_f("Time");
		}
	}
	
	
	/**
	 * Only coordinates are written, always under "chunks". A list read from the older rectangle
	 * format is saved in this format.
	 */
	public void writeToNBT(NBTTagCompound tag, boolean player){
		NBTTagList list = new NBTTagList();
		for (int i = 0; i < x.size(); i++) {
			NBTTagCompound tag2 = new NBTTagCompound();
			tag2.func_74768_a("x", x.get(i));
			tag2.func_74768_a("y", y.get(i));
			list.func_74742_a(tag2);
		}
		tag.func_74782_a("chunks", list);
		if(player){
			tag.func_74772_a("Time", timeu);
		}
	}
	
	public void removeALL(){
		x.clear();
		y.clear();
		l.clear();
		t.clear();
		// Set to 25 so the next add starts a new ticket.
		lastTicketUsed = 25;
		for(int i = 0; i < tickets.size(); i++){
			ForgeChunkManager.releaseTicket(tickets.get(i));
		}
		tickets.clear();
	}
}
