/*
 * Keeps per-dimension state for the chunk loaders in four maps keyed by dimension id: the records,
 * the save file, the tickets and a read flag. readFromFile loads a dimension's file lazily, at
 * most once until an unload, and getLoadedChunkList calls it before answering. addChunks and
 * removechunk change records and tickets in step and then rewrite the whole file. writeToFile with
 * close set saves on world unload and drops that dimension's records and file, while its tickets
 * stay.
 */
package com.IxvaTra.ServerSideChunkLoader;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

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
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;

public class SaveFileHandler {
	
	public static SaveFileHandler instance = new SaveFileHandler();
	/**
	 * Record i of a dimension pairs with ticket i of the same dimension in the tickets map; both
	 * lists must grow and shrink together.
	 */
	private Map<Integer,List<LoadedChunks>> dimlist = new HashMap<Integer,List<LoadedChunks>>();
	private Map<Integer,File> saveFiles = new HashMap<Integer,File>();
	private Map<Integer,List<ForgeChunkManager.Ticket>> tickets = new HashMap<Integer,List<ForgeChunkManager.Ticket>>();
	/**
	 * Absent means not read yet or closed, true means read or being read, and false means the read
	 * failed and writes are blocked.
	 */
	private Map<Integer,Boolean> isFileLoaded = new HashMap<Integer,Boolean>();
	/**
	 * Copies element by element into a new list, so changes to the caller's list afterwards do not
	 * reach this map.
	 */
	public void setTicketList(List<ForgeChunkManager.Ticket> tickets,int dimension)
	{
		List<ForgeChunkManager.Ticket> list = new ArrayList<ForgeChunkManager.Ticket>();
		for (int i = 0;i<tickets.size();i++)
		{
			list.add(tickets.get(i));
		}
		this.tickets.put(dimension, list);
	}
	
	/**
	 * Returns null if the save folder does not exist, because readFromFile returns before creating
	 * an entry.
	 */
	public List<LoadedChunks> getLoadedChunkList(int dimension)
	{
		readFromFile(dimension);
		return dimlist.get(dimension);
	}
	
	public void addChunks(int xb,int yb,int xl,int yl,int dimension,ForgeChunkManager.Ticket ticket)
	{
		if (!dimlist.containsKey(dimension))
		{
			dimlist.put(dimension, new ArrayList<LoadedChunks>());
		}
		if (!tickets.containsKey(dimension))
		{
			tickets.put(dimension, new ArrayList<ForgeChunkManager.Ticket>());
		}
		dimlist.get(dimension).add(new LoadedChunks(xb,yb,xl,yl));
		tickets.get(dimension).add(ticket);
		writeToFile(dimension,false);
	}
	
	/**
	 * Only the first record with this exact corner matches; its ticket at the same index is
	 * released and removed before the file is rewritten.
	 */
	public boolean removechunk(int xb,int yb,int dimension)
	{
		List<LoadedChunks> list = dimlist.get(dimension);
		if (list == null)
		{
			return false;
		}
		
		for (int i =0;i<list.size();i++)
		{
			if (list.get(i).Xbegin == xb && list.get(i).Ybegin == yb)
			{
				list.remove(i);
				ForgeChunkManager.releaseTicket(tickets.get(dimension).get(i));
				tickets.get(dimension).remove(i);
				writeToFile(dimension,false);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Replaces the dimension's list completely; a compound without the Chunkloaders key yields an
	 * empty list.
	 */
	public void readFromNBT(NBTTagCompound nbt,int dimensionID)
	{
		List<LoadedChunks> lChunks = new ArrayList<LoadedChunks>();
        if (nbt.func_74764_b("Chunkloaders"))
        {
            NBTTagList list = nbt.func_150295_c("Chunkloaders", 10);

            for (int i = 0; i < list.func_74745_c(); ++i)
            {
                NBTTagCompound subtag = list.func_150305_b(i);
                lChunks.add(new LoadedChunks(subtag));
            }
        }
		dimlist.put(dimensionID, lChunks);
	}
	
	/**
	 * With no list for the dimension, the compound is left without the Chunkloaders key.
	 */
	public void writeToNBT(NBTTagCompound nbt,int dimensionID)
	{
		List<LoadedChunks> lChunks = dimlist.get(dimensionID);
		if (lChunks == null)
		{
			return;
		}
		
		NBTTagList list = new NBTTagList();
		
		for (LoadedChunks chunk : lChunks)
        {
            NBTTagCompound tag = new NBTTagCompound();
            chunk.writeToNBT(tag);
            list.func_74742_a(tag);
        }
        nbt.func_74782_a("Chunkloaders", list);
	}
	public void readFromFile(int dimension)
	{
		// Marked loaded before any disk access, so a missing folder is not retried until an unload
		// clears the mark; an unreadable file sets it false, to be read again at the next access.
		if (isFileLoaded.get(dimension) != null && isFileLoaded.get(dimension) == true)
		{
			return;
		}
		isFileLoaded.put(dimension, true);
	
		
		File saveDir;
		// Dimension 0 uses the save root itself and every other dimension a subfolder, so -1
		// becomes DIM-1.
		if (dimension ==0)
		saveDir = DimensionManager.getCurrentSaveRootDirectory();
		else
		saveDir = new File(DimensionManager.getCurrentSaveRootDirectory(), "DIM"+String.valueOf(dimension));
		if (!saveDir.exists()) {
			return;
		}
		if (!dimlist.containsKey(dimension))
		{
			dimlist.put(dimension, new ArrayList<LoadedChunks>());
		}
		File savefile = new File(saveDir,"SSCL_Chunkloaders.dat");
		// The path is remembered even when the file does not exist yet, so a later writeToFile has
		// a file to create.
		saveFiles.put(dimension, savefile);
		if (!savefile.exists())
		{
			return;
		}

		boolean succes = false;

		NBTTagCompound readtag = null;
		try (DataInputStream din = new DataInputStream(new FileInputStream(savefile))) {
			readtag = CompressedStreamTools.func_74796_a(din);
			succes = true;
		} catch (FileNotFoundException e) {
			succes = false;
		} catch (IOException e) {
			succes = false;
		}
		// Only a successful read replaces the list; otherwise the empty list created above stays.
		if (succes)
		{
			readFromNBT(readtag,dimension);
		}
		else
		{
			isFileLoaded.put(dimension, false);
			System.out.println("Save File of dimension " + dimension + " could not be read, no chunkloaders will be saved in this dimension");
		}
	}
	public void writeToFile(int dimension,boolean close)
	{
		// A file that could not be read is not written over.
		if (isFileLoaded.get(dimension) != null && isFileLoaded.get(dimension) == false)
		{
			return;
		}
		if (close)
		{
			// Clearing the flag here makes the next readFromFile for this dimension read from disk
			// again.
			isFileLoaded.remove(dimension);
		}
		if (FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT) {
			return;
		}
		try {

			NBTTagCompound writetag = new NBTTagCompound();
			writeToNBT(writetag,dimension);
			File saveFile = saveFiles.get(dimension);
			if (!saveFile.exists())
			{
				saveFile.createNewFile();
			}
			// The whole compound is written each time, replacing any earlier content.
			try (DataOutputStream dout = new DataOutputStream(new FileOutputStream(saveFile))) {
				CompressedStreamTools.func_74799_a(writetag, dout);
			}

		} catch (IOException e) {
			System.out.println("Save File of dimension " + dimension + " could not be written, its chunkloaders are not saved");
		}
		// Done after the write, which still needs the list and file; the tickets map is kept.
		if (close)
		{
			saveFiles.remove(dimension);
			dimlist.remove(dimension);
		}
	}
}
