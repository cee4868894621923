/*
 * Registers the mod with FML and wires its parts together. In preInit it sets ChunkLoadingHandler
 * as this mod's forced-chunk callback and lets the side's proxy register the world handler; at
 * server start it adds the command. acceptableRemoteVersions "*" lets clients connect whatever
 * version of this mod they have, or none.
 */
package com.IxvaTra.ServerSideChunkLoader;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import net.minecraftforge.common.ForgeChunkManager;

@Mod(modid = ServerSideChunkLoader.MODID, name = ServerSideChunkLoader.MODNAME, version = ServerSideChunkLoader.VERSION, acceptableRemoteVersions = "*")
public class ServerSideChunkLoader {

	public static final String MODID = "server_side_chunk_loader";
	public static final String MODNAME = "Server Side Chunk Loader";
	public static final String VERSION = "0.0.1";
	public static final String SERVER_PROXY_CLASS = "com.IxvaTra.ServerSideChunkLoader.CommonProxy";
	public static final String CLIENT_PROXY_CLASS = "com.IxvaTra.ServerSideChunkLoader.ClientProxy";
	
	/**
	 * The instance that the command and the loading handler pass to requestTicket.
	 */
	@Mod.Instance(ServerSideChunkLoader.MODID)
	public static ServerSideChunkLoader instance;

	@SidedProxy(serverSide = ServerSideChunkLoader.SERVER_PROXY_CLASS, clientSide = ServerSideChunkLoader.CLIENT_PROXY_CLASS)
	public static CommonProxy proxy;
	
	private static ForgeChunkManager.Ticket ticket;
	
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event)
	{
		// Set here, ahead of the world loads and commands that request and restore tickets for
		// this mod.
		ForgeChunkManager.setForcedChunkLoadingCallback(instance, new ChunkLoadingHandler());
		proxy.registerEventHandlers();
	}
	
	public void deInit(FMLPreInitializationEvent event)
	{
		
	}
	@Mod.EventHandler
	public void serverStart(FMLServerStartingEvent event)
	{
		event.registerServerCommand(new ChunkLoaderCommand());
	}
}
