package com.IxvaTra.ServerSideChunkLoader.file;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Admin chunk lists, one per dimension, saved as SSCL_Chunkloaders.dat in each dimension's save
 * folder.
 */
public class SaveFileHandlerAdmin {

	public static SaveFileHandlerAdmin instance = new SaveFileHandlerAdmin();

	private Map<Integer,LoadedChunks> dimlist;
	private Map<Integer,File> saveFiles;
	/**
	 * A true entry means the file was read (or found absent) and writes are allowed. A missing
	 * entry, or a false one left by a file that could not be read, blocks writeToFile.
	 */
	private Map<Integer, Boolean> isFileLoaded;


	public SaveFileHandlerAdmin(){
		dimlist = new HashMap<Integer, LoadedChunks>();
		saveFiles = new HashMap<Integer, File>();
		isFileLoaded = new HashMap<Integer, Boolean>();
	}
	
	public void setTicketList(List<ForgeChunkManager.Ticket> tickets, int dimension){
		// Load the file first, so the list exists before its tickets are replaced.
		readFromFile(dimension);
		if(tickets != null){
			// Copy the incoming tickets, because reloadTicketList empties the list it is given.
			List<ForgeChunkManager.Ticket> list = new ArrayList<ForgeChunkManager.Ticket>();
			for(int i = 0; i < tickets.size(); i++){
				list.add(tickets.get(i));
			}
			dimlist.get(dimension).reloadTicketList(list, FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension));
		} else {
			dimlist.get(dimension).reloadTicketList(null, FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension));
		}
	}
	
	public LoadedChunks getLoadedChunkList(int dimension){ // loaded chunks of the given dimension
		readFromFile(dimension);
		return dimlist.get(dimension);
	}
	
	public Map<Integer,LoadedChunks> getLoadedChunkList(){ // loaded chunks of all dimensions
		return dimlist;
	}
	
	/**
	 * Amount of chunks in the area that aren't loaded yet.
	 */
	public int getChunksToLoad(int x, int y, int xs, int ys, int dimension){
		// Creates an empty list when none exists; its player name is null, unlike the "" used
		// elsewhere.
		if(!dimlist.containsKey(dimension)){
			dimlist.put(dimension, new LoadedChunks(false, null));
		}
		return dimlist.get(dimension).getChunksToLoad(x, y, xs, ys);
	}
	
	public LoadedChunks addLoadedChunks(int xb, int yb, int xl, int yl, int dimension){
		if(!dimlist.containsKey(dimension)){
			dimlist.put(dimension, new LoadedChunks(false, ""));
		}
		dimlist.get(dimension).LoadChunks(xb, yb, xl, yl, FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension));
		// Saves only if this dimension's file was loaded; otherwise the change stays in memory
		// only.
		writeToFile(dimension, false);
		return dimlist.get(dimension);
	}
	
	public int removeLoadedChunks(int xb, int yb, int xl, int yl, int dimension){
		// Throws NullPointerException if the dimension has no list yet.
		int amount = dimlist.get(dimension).UnLoadChunks(xb, yb, xl, yl, FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension));
		writeToFile(dimension, false);
		return amount;
	}
	
	/**
	 * Reads the chunk list from NBTTagCompound, called when loading from file
	 */
	public void readFromNBT(NBTTagCompound nbt, int dimensionID){
		dimlist.put(dimensionID, new LoadedChunks(nbt, false, ""));
	}
	
	/**
	 * Writes the chunk list to NBTTagCompound, called when saving to file
	 */
	public void writeToNBT(NBTTagCompound nbt, int dimension){
		if(!dimlist.containsKey(dimension)){
			dimlist.put(dimension, new LoadedChunks(false, ""));
		}
		dimlist.get(dimension).writeToNBT(nbt, false);
	}
	
	public void readFromFile(int dimension){
		// Reads the file at most once per dimension until writeToFile closes it.
		if(isFileLoaded.get(dimension) != null && isFileLoaded.get(dimension)){
			return;
		}
		isFileLoaded.put(dimension, true);
		File saveDir;
		if(dimension == 0){
			saveDir = DimensionManager.getCurrentSaveRootDirectory();
		} else {
			saveDir = new File(DimensionManager.getCurrentSaveRootDirectory(), "DIM"+String.valueOf(dimension));
		}
		
		// The location is recorded even when no file exists, so a later write can create it.
		if(!saveDir.exists()) saveDir.mkdirs();
		// The list is made before the file is looked for, so a new world gets an empty list.
		if(!dimlist.containsKey(dimension)){
			dimlist.put(dimension, new LoadedChunks(false, ""));
		}
		File savefile = new File(saveDir, "SSCL_Chunkloaders.dat");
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

		// A read error leaves the map as it was, and the flag false, so the file is read again on the
		// next access and is not written over until then.
		if(succes){
			readFromNBT(readtag, dimension);
		} else {
			isFileLoaded.put(dimension, false);
			System.out.println("Save File of dimension " + dimension + " could not be read, no admin chunkloaders will be saved in this dimension");
		}
	}

	public void writeToFile(int dimension, boolean close){
		// Only the server side writes files.
		if(FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT) return;
		
		if(isFileLoaded.get(dimension) == null){
			return;
		}
		if(!isFileLoaded.get(dimension)){
			return;
		}

		// Closing clears the flag before writing, so the next readFromFile reads the file again.
		if(close){
			isFileLoaded.remove(dimension);
		}

		try{
			NBTTagCompound writetag = new NBTTagCompound();
			writeToNBT(writetag, dimension);


			File saveFile = saveFiles.get(dimension);
			if(saveFile == null){
				isFileLoaded.remove(dimension);
				close = true;
				System.out.println("Save File location of dimension " + dimension + " not located, no admin chunkloaders will be saved in this dimension");
			} else {

				if(!saveFile.exists()) saveFile.createNewFile();
				try (DataOutputStream dout = new DataOutputStream(new FileOutputStream(saveFile))) {
					CompressedStreamTools.func_74799_a(writetag, dout);
				}
			}
		} catch (IOException e) {
			System.out.println("Save File of dimension " + dimension + " could not be written, the admin chunkloaders of this dimension are not saved");
		}
		if(close){
			saveFiles.remove(dimension);
			// Dropping the list does not release its tickets.
			dimlist.remove(dimension);
		}

	}
}
