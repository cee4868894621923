package com.IxvaTra.ServerSideChunkLoader.configuration;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Wraps the Forge configuration file. The fields hold defaults until load() replaces them with the
 * file values.
 */
public class ConfigHandler {

	//handles config files
	
	private Configuration conf;
	
	public ConfigHandler(File file){
		this.conf = new Configuration(file);
	}
	
	//default values
	public int TicksCheck = 1200; //how many ticks between the checks for logged off players
	public int loadforseconds = 86400; //how long a player's chunks are loaded when he logs off can be set from 0 to 100 days
	public int maxuserChunksperplayer = 5; //how many chunks can a player load ranges from 150 to 25000
	public boolean clientAccesEnable = false; //if users can access chunkloading
	
	public void load(){
		conf.load();
		
		conf.setCategoryComment("general", "The maximum amount of chunks loaded by each player and the whole server are limited by the configuration in 'forgeChunkLoading.cfg'.");
		
		clientAccesEnable = conf.getBoolean("Client can have chunkloaders", "general", false, "Can non admin players have there own chunkloaders.");
		TicksCheck = conf.getInt("Ticks between checks", "general", 1200, 0, 172800000, "The time between the checks of each chunkloader.");
		loadforseconds = conf.getInt("Load for seconds", "general", 86400, 0, 8640000, "The time chunks keep loaded when the owner disconnecs from the server.");
		// Forge keeps the returned value inside the given minimum and maximum, so this field
		// always ends up between 150 and 25000.
		maxuserChunksperplayer = conf.getInt("Max chunks per player", "general", 150, 150, 25000, "The maximum amount of chunks a player can load.");
	}
	
	public void save(){
		conf.save();
	}
}
