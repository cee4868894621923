/*
 * Serves the player-run chunk loader command, branching on its first argument to print help, add
 * or remove a square of chunks, or page through the stored chunks. Add and remove turn the size
 * word into a side length, fall back to the player's own position and dimension, and pass the
 * square's corner to SaveFileHandlerUser.instance, which holds every player's lists. The name
 * string from func_145748_c_().func_150260_c() keys all of these lookups.
 */
package com.IxvaTra.ServerSideChunkLoader.command;

import com.IxvaTra.ServerSideChunkLoader.ServerSideChunkLoader;
import com.IxvaTra.ServerSideChunkLoader.file.LoadedChunks;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerUser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class ChunkLoaderCommandUser extends CommandBase {

	//chunkloader command
	
	private List aliases;

    public ChunkLoaderCommandUser()
    {
        this.aliases = new ArrayList();
        this.aliases.add("chunkloader");
        this.aliases.add("cl");
    }

    /**
     * gets the name of the command
     */
    public String func_71517_b()
    {
        return "/chunkloader";
    }

    @Override
    public String func_71518_a(ICommandSender sender)
    {
        return "/chunkloader help";
    }

    public List func_71514_a()
    {
        return this.aliases;
    }

    @Override
    public int func_82362_a(){
        return 0;
    }
   
    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
    	return true;
    }
    
    /**
     * It admits only EntityPlayer senders, and func_184881_a repeats this check itself before
     * casting.
     */
    public boolean canCommandSenderUseCommand(ICommandSender sender){
    	if(sender instanceof EntityPlayer)
    		return true;
    	return false;
    }
    
    @Override
    public boolean func_82358_a(String[] args, int index){
    	return false;
    }
    
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException{
    	// All branches below cast the sender to EntityPlayer to read its position, dimension and
    	// name, so other senders stop here.
    	if(!(sender instanceof EntityPlayer)){
    		sender.func_145747_a(new TextComponentString("you can't run this command in a non player situation"));
    		return;
    	}
    	
    	EntityPlayer player = (EntityPlayer) sender;
    	   	
    	if(args.length < 1){
    		sender.func_145747_a(new TextComponentString(this.func_71518_a(sender)));
    		return;
    	}
    	
    	//help
    	if(args[0].equals("help") || args[0].equals("?")){
    		sender.func_145747_a(new TextComponentString("/chunkloader <add/remove> <1x1/3x3/5x5/7x7/9x9/11x11/13x13/15x15> [xchunkcoord] [ychunkcoord] [world]"));    		
    		TextComponentString chatcomp = new TextComponentString(">> add or remove the chunk you stand in /chunor at the coordinates you entered");
    		chatcomp.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
    		sender.func_145747_a(chatcomp);
    		
    		sender.func_145747_a(new TextComponentString("/chunkloader list [page] [world]"));
    		TextComponentString chatcomp2 = new TextComponentString(">> list all of your chunks");
    		chatcomp2.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
    		sender.func_145747_a(chatcomp2);
    		
    		sender.func_145747_a(new TextComponentString("/chunkloadermap [xchunkcoord] [ychunkcoord] [world]"));
    		TextComponentString chatcomp3 = new TextComponentString(">> draws a map of the chunks around you");
    		chatcomp3.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
    		sender.func_145747_a(chatcomp3);
    	}
    	
    	//add or remove
    	if(args[0].equals("add") || args[0].equals("remove")){
    		if(args.length < 2){
    			sender.func_145747_a(new TextComponentString("there are not enough arguments (see /chunkloader help)"));
    			return;
    		}
    		
    		boolean add = false;
    		int size = 0;
    		int x = 0;
    		int y = 0;
    		int dimension = 0;
    		
    		if(args[0].equals("add"))
    			add = true;
    		
    		//parse size argument
    		if(args[1].equals("1x1"))
    			size = 1;
    		// Each size word sets size to its side length; a word not listed leaves size at 0, so
    		// a square of width and height 0 is passed on.
    		if(args[1].equals("3x3")) 
    			size = 3;
    		if(args[1].equals("5x5")) 
    			size = 5;
    		if(args[1].equals("7x7")) 
    			size = 7;
    		if(args[1].equals("9x9"))
    			size = 9;
    		if(args[1].equals("11x11"))
    			size = 11;
    		if(args[1].equals("13x13")) 
    			size = 13;
    		if(args[1].equals("15x15")) 
    			size = 15;
    		
    		// Coordinates given as arguments go through func_175755_a; otherwise
    		// player.field_70176_ah, player.field_70164_aj and player.field_71093_bK supply x, y
    		// and dimension.
    		if(args.length > 2)
    			x = func_175755_a(args[2]);
    		else
    			x = player.field_70176_ah;
    		if(args.length > 3)
    			y = func_175755_a(args[3]);
    		else
    			y = player.field_70164_aj;
    		if(args.length > 4)
    			dimension = func_175755_a(args[4]);
    		else
    			dimension = player.field_71093_bK;
    		
    		// Integer halving centres the square: for 5x5 at x = 10, y = -3 the offset is 2, so
    		// the corner passed is (8, -5) with width and height 5, leaving (10, -3) in the
    		// middle; 1x1 gives offset 0 and the corner is the point itself.
    		int offset = size / 2; //chunk offset
    		if(add){
    			int amount = SaveFileHandlerUser.instance.getChunksToLoad(x - offset, y - offset, size, size, player.func_145748_c_().func_150260_c(), dimension);
    			int chunksloaded = SaveFileHandlerUser.instance.getLoadedChunkList(player.func_145748_c_().func_150260_c(), dimension).x.size();
    			int maxchunksloaded = ServerSideChunkLoader.config.maxuserChunksperplayer;
    			// The limit is checked before anything is stored, using the amount getChunksToLoad
    			// reports for the same square: with the default maximum of 150 and 140 chunks
    			// held, an amount of 9 totals 149 and is added, while 25 totals 165 and is refused
    			// with nothing changed.
    			if(amount + chunksloaded > maxchunksloaded)
    				sender.func_145747_a(new TextComponentString("You already have " + chunksloaded + " chunks loaded and you want us to load " + amount + " this is more than the maximum " + maxchunksloaded + "."));
    			else{
    				// The current getNow() value is passed along with the square, the same clock
    				// TickHandler uses for its timeu checks.
    				SaveFileHandlerUser.instance.addLoadedChunks(x - offset, y - offset, size, size, player.func_145748_c_().func_150260_c(), ServerSideChunkLoader.getNow(), dimension);
    				sender.func_145747_a(new TextComponentString("We have loaded " + amount + " chunks around you."));
    			}
    		}else{
    			int amount = SaveFileHandlerUser.instance.removeLoadedChunks(x - offset, y - offset, size, size, player.func_145748_c_().func_150260_c(), dimension);
    			sender.func_145747_a(new TextComponentString("We have unloaded " + amount + " chunks around you."));
    		}
    	}
    	
    	if(args[0].equals("list")){
    		int page = 0;
    		int dimension = player.field_70170_p.field_73011_w.getDimension();
    		
    		if(args.length >= 2)
    			page = func_175755_a(args[1]);
    		// A dimension argument is read only when exactly three arguments are given; with four
    		// or more, the dimension of the player's world stays in use.
    		if(args.length == 3)
    			dimension = func_175755_a(args[2]);
    		
    		LoadedChunks chunks = SaveFileHandlerUser.instance.getLoadedChunkList(player.func_145748_c_().func_150260_c(), dimension);
    		// Pages hold 25 entries. With 30 stored chunks this gives 29/25+1 = 2, with 25 it gives 1,
    		// and pages are typed from 0 to maxpage - 1.
    		int maxpage = ((chunks.x.size() - 1) / 25) + 1;
    		
    		// With no stored chunks, (0 - 1) / 25 truncates to 0, so maxpage is 1 and page 0 is
    		// accepted but lists nothing.
    		if(page < 0 || page >= maxpage){
    			sender.func_145747_a(new TextComponentString("Chose between page 0 and " + (maxpage - 1) + "."));
    			return;
    		}
    		TextComponentString chatcomp = new TextComponentString(">> Viewing chunkloaders in dimension " + dimension + " page " + page + "/" + maxpage);
    		chatcomp.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
    		sender.func_145747_a(chatcomp);
    		
    		// listmax is clamped to the list length: with 30 chunks, page 1 runs i from 25 up to
    		// 29 instead of 49.
    		int listmax = (page + 1) * 25;
    		if(listmax > chunks.x.size())
    			listmax = chunks.x.size();
    		
    		// Each row pairs the player's name with the index, then reads the x and y entries at
    		// that same index.
    		for(int i = page * 25; i < listmax; i++)
    			sender.func_145747_a(new TextComponentString(player.func_145748_c_().func_150260_c() + "-" + i + " [" + chunks.x.get(i) + ", " + chunks.y.get(i) + "]"));
    		
    		TextComponentString chatcomp2 = new TextComponentString(">> Stop viewing chunkloaders in dimension " + dimension + " page " + page + "/" + maxpage);
    		chatcomp2.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
    		sender.func_145747_a(chatcomp2);    		
    	}
    	
    }
	
}
