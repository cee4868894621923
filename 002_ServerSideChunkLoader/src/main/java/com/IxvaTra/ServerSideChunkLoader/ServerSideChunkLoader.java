/*
 * Mod entry point that Forge drives through two lifecycle events. preInit builds the shared static
 * config from the suggested file, then registers the chunk-loading callback, the optional tick
 * handler and the proxy's handlers. serverStart then registers the chat commands and reads config
 * again, so preInit must have run first. The clientAccesEnable flag gates the tick handler and the
 * user command together. getNow gives a whole-second UTC timestamp for other code.
 */
package com.IxvaTra.ServerSideChunkLoader;

import com.IxvaTra.ServerSideChunkLoader.command.ChunkLoaderCommandAdmin;
import com.IxvaTra.ServerSideChunkLoader.command.ChunkLoaderCommandMap;
import com.IxvaTra.ServerSideChunkLoader.command.ChunkLoaderCommandUser;
import com.IxvaTra.ServerSideChunkLoader.configuration.ConfigHandler;
import com.IxvaTra.ServerSideChunkLoader.eventHandlers.ChunkLoadingHandler;
import com.IxvaTra.ServerSideChunkLoader.eventHandlers.TickHandler;
import com.IxvaTra.ServerSideChunkLoader.proxy.CommonProxy;

import java.util.Calendar;
import java.util.TimeZone;

import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

/**
 * acceptableRemoteVersions set to "*" lets clients connect whether or not they carry this mod.
 */
@Mod(modid = ServerSideChunkLoader.MODID, name = ServerSideChunkLoader.MODNAME, version = ServerSideChunkLoader.VERSION, acceptableRemoteVersions = "*", acceptedMinecraftVersions = "[1.10.2]")
public class ServerSideChunkLoader
{
    public static final String MODID="server_side_chunk_loader";
    public static final String MODNAME="Server Side Chunk Loader"; 
    public static final String VERSION = "0.3.1";
    public static final String SERVER_PROXY_CLASS = "com.IxvaTra.ServerSideChunkLoader.proxy.CommonProxy";
    public static final String CLIENT_PROXY_CLASS = "com.IxvaTra.ServerSideChunkLoader.proxy.ClientProxy";
    
    @Mod.Instance(MODID)
    public static ServerSideChunkLoader instance;
    
    /**
     * Forge fills this field with an instance of whichever of the two named classes matches the
     * side the game is running on.
     */
    @SidedProxy(serverSide=SERVER_PROXY_CLASS, clientSide=CLIENT_PROXY_CLASS)
    public static CommonProxy proxy;
    
    private static ForgeChunkManager.Ticket ticket;
    
    public static ConfigHandler config =null;
    
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        config = new ConfigHandler(event.getSuggestedConfigurationFile());
        config.load();
        config.save();
            
        // The callback is tied to instance, which Forge injects through Mod.Instance before
        // lifecycle events are delivered.
        ForgeChunkManager.setForcedChunkLoadingCallback(instance, new ChunkLoadingHandler());
        
        // The same flag is checked again in serverStart, so the tick handler and the user command
        // are on or off together.
        if(config.clientAccesEnable){
            FMLCommonHandler.instance().bus().register(TickHandler.instance);
        }
        
        proxy.registerEventHandlers();
    }
    
    @Mod.EventHandler
    public void serverStart(FMLServerStartingEvent event)
    {
        event.registerServerCommand(new ChunkLoaderCommandAdmin());
        event.registerServerCommand(new ChunkLoaderCommandMap());
        
        // Admin and map commands are always available; only the user command depends on the config
        // flag.
        if(config.clientAccesEnable){
            event.registerServerCommand(new ChunkLoaderCommandUser());
        }
    }
    
    /**
     * Calendar's millisecond value counts from the epoch whatever the zone, and integer division
     * truncates, so 1,700,000,000,999 ms gives 1,700,000,000.
     */
    public static long getNow(){
        return (Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()/1000);
    }
}
