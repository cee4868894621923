/*
 * Keeps each player's forced-chunk list per dimension and saves all player lists of a dimension to
 * one compressed NBT file in that dimension's save folder. readFromFile builds the dimension's map
 * and fills it from the file, at most once until a close or a failed read. The add and remove
 * calls change one player's LoadedChunks and then write the whole dimension back through
 * writeToNBT. Several lookups index playlist.get(dimension) directly, so readFromFile must have
 * run for that dimension before them.
 */
package com.IxvaTra.ServerSideChunkLoader.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class SaveFileHandlerUser {

	public static SaveFileHandlerUser instance = new SaveFileHandlerUser();

	/**
	 * Outer key is the dimension id, inner key the player name; a player missing from the inner
	 * map is given an empty list on first lookup.
	 */
	private Map<Integer, Map<String, LoadedChunks>> playlist;
	private Map<Integer,File> saveFiles;
	/**
	 * True means the file was read or found absent, so writes go ahead; false after a failed read
	 * blocks writes and makes the next read retry; the entry is removed on close.
	 */
	private Map<Integer, Boolean> isFileLoaded;

	public SaveFileHandlerUser(){
		playlist = new HashMap<Integer, Map<String, LoadedChunks>>();
		saveFiles = new HashMap<Integer, File>();
		isFileLoaded = new HashMap<Integer, Boolean>();
	}
	
	public Map<Integer, Map<String, LoadedChunks>> getLoadedChunkList(){ // loaded chunks of all dimensions
		return playlist;
	}
	
	public Map<String, LoadedChunks> getLoadedChunkList(int dimension){ // loaded chunks of all players in the given dimension
		readFromFile(dimension);
		return playlist.get(dimension);
	}
	
	public LoadedChunks getLoadedChunkList(String playername, int dimension){ // loaded chunks of one player in the given dimension
		readFromFile(dimension);
		if(!playlist.get(dimension).containsKey(playername)){
			// The list is built with player set, so its chunks are forced on player tickets for
			// this name.
			playlist.get(dimension).put(playername, new LoadedChunks(true, playername));
		}
		return playlist.get(dimension).get(playername);
	}

	public int getPlayerChunkAmount(String player, int dimension){
		if(!playlist.get(dimension).containsKey(player)){
			playlist.get(dimension).put(player, new LoadedChunks(true, player));
		}
		// Each forced chunk appends one entry to x, y, t and l, so the size of x is the chunk
		// count.
		return playlist.get(dimension).get(player).x.size();
	}
	
	public int getPlayerChunkLoaderAmount(String player, int dimension){
		if(!playlist.get(dimension).containsKey(player)){
			playlist.get(dimension).put(player, new LoadedChunks(true, player));
		}
		// A ticket holds up to 25 chunks, so for example 26 chunks take 2 tickets.
		return playlist.get(dimension).get(player).tickets.size();
	}
	
	/**
	 * Amount of chunks in the area that aren't loaded yet for this player.
	 */
	public int getChunksToLoad(int x, int y, int xs, int ys, String player, int dimension){
		if(!playlist.get(dimension).containsKey(player)){
			playlist.get(dimension).put(player, new LoadedChunks(true, player));
		}
		return playlist.get(dimension).get(player).getChunksToLoad(x, y, xs, ys);
	}
	
	public LoadedChunks addLoadedChunks(int xb, int yb, int xl, int yl, String displayName, long time, int dimension){
		if(!playlist.get(dimension).containsKey(displayName)){
			playlist.get(dimension).put(displayName, new LoadedChunks(true, displayName));
		}
		playlist.get(dimension).get(displayName).LoadChunks(xb, yb, xl, yl, FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension));
		// Every add rewrites the whole dimension file, not just this player's entry.
		writeToFile(false, dimension);
		return playlist.get(dimension).get(displayName);
	}
	
	public int removeLoadedChunks(int xb, int yb, int xl, int yl, String displayName, int dimension){
		// The player must already have a list in this dimension, as the lookup here does not
		// create one.
		int amount = playlist.get(dimension).get(displayName).UnLoadChunks(xb, yb, xl, yl, FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension));
		writeToFile(false, dimension);
		return amount;
	}

	/**
	 * Reads the player chunk lists from NBTTagCompound, called when loading from file
	 */
	public void readFromNBT(NBTTagCompound nbt, int dimension){
		if(nbt.func_74764_b("Players")){
			NBTTagList list = nbt.func_150295_c("Players", 10);
			for(int i = 0; i < list.func_74745_c(); i++){
				NBTTagCompound subtag = list.func_150305_b(i);
				// The map key comes from each entry's own PlayerName tag; a later entry with the
				// same name replaces the earlier one.
				LoadedChunks chunklist  = new LoadedChunks(subtag, true, subtag.func_74779_i("PlayerName"));
				playlist.get(dimension).put(subtag.func_74779_i("PlayerName"), chunklist);
			}
		} 
	}

	/**
	 * Writes the player chunk lists to NBTTagCompound, called when saving to file
	 */
	public void writeToNBT(NBTTagCompound nbt, int dimension){
		// A dimension with no map gets an empty one, so the file is written with an empty Players
		// list.
		if(!playlist.containsKey(dimension)){
			playlist.put(dimension, new HashMap<String, LoadedChunks>());
		}
		NBTTagList list = new NBTTagList();
		for(Map.Entry<String, LoadedChunks> entry : playlist.get(dimension).entrySet()){			
			String playername = entry.getKey();
			LoadedChunks chunks = entry.getValue();
			NBTTagCompound tag = new NBTTagCompound();
			chunks.writeToNBT(tag, true);
			// The name is stored next to the chunk list's own x, y and Time keys and becomes the
			// map key again on reading.
			tag.func_74778_a("PlayerName", playername);
			list.func_74742_a(tag);
		}
		nbt.func_74782_a("Players", list);
	}

	public void readFromFile(int dimension){
		if(isFileLoaded.get(dimension) != null && isFileLoaded.get(dimension)){
			return;
		}
		// The flag is set before the file is looked for, so an absent file still leaves writes
		// allowed and the first write creates it.
		isFileLoaded.put(dimension, true);
		File saveDir;
		if(dimension == 0){
			saveDir = DimensionManager.getCurrentSaveRootDirectory();
		} else {
			// Other dimensions use a subfolder named after the id, for example dimension -1 gives
			// DIM-1.
			saveDir = new File(DimensionManager.getCurrentSaveRootDirectory(), "DIM"+String.valueOf(dimension));
		}
		if(!saveDir.exists()) saveDir.mkdirs();
		if(!playlist.containsKey(dimension)){
			playlist.put(dimension, new HashMap<String, LoadedChunks>());
		}
		
		File savefile = new File(saveDir, "SSCL_playerdata.dat");
		saveFiles.put(dimension, savefile);
		if(!savefile.exists()){
			return; // nothing saved yet
		}


		boolean succes = false;
		NBTTagCompound readtag = null;
		try (DataInputStream din = new DataInputStream(new FileInputStream(savefile))) {

			readtag = CompressedStreamTools.func_74796_a(din);

			succes = true;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		// A read error leaves the flag false, so the file is read again on the next access and is
		// not written over until then.
		if(succes){
			// Entries are put into the existing map without clearing it, so lists already held for
			// names absent from the file stay.
			readFromNBT(readtag, dimension);
		} else {
			isFileLoaded.put(dimension, false);
			System.out.println("Save File of dimension " + dimension + " could not be read, no player chunkloaders will be saved in this dimension");
		}

	}


	public void writeToFile(boolean close, int dimension){
		if(FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT) return;

		if(isFileLoaded.get(dimension) == null){
			return;
		}
		if(!isFileLoaded.get(dimension)){
			return;
		}

		if(close){
			// Removing the flag before writing makes the next access read the file again.
			isFileLoaded.remove(dimension);
		}

		try{
			NBTTagCompound writetag = new NBTTagCompound();
			writeToNBT(writetag, dimension);

			File savefile = saveFiles.get(dimension);
			// No location is known when no read ran since the last close; the call then acts as a
			// close.
			if(savefile == null){
				isFileLoaded.remove(dimension);
				close = true;
				System.out.println("Save File location of dimension " + dimension + " not located, no player chunkloaders will be saved in this dimension");
			} else {
				if(!savefile.exists()) savefile.createNewFile();
				try (DataOutputStream dout = new DataOutputStream(new FileOutputStream(savefile))) {
					CompressedStreamTools.func_74799_a(writetag, dout);
				}
			}
		} catch (IOException e) {
			System.out.println("Save File of dimension " + dimension + " could not be written, the player chunkloaders of this dimension are not saved");
		}
		if(close){
			saveFiles.remove(dimension);
			// The inner map object stays in playlist but is emptied, so the next readFromFile
			// refills it from disk.
			playlist.get(dimension).clear();
		}
	}
}
