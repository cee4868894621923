/*
 * Handles the add, remove and list subcommands that keep 5 by 5 areas of chunks forced through
 * ForgeChunkManager. Add and remove take a center and a dimension from the arguments or from the
 * calling player. Add then forces the area on a newly requested ticket and records it in
 * SaveFileHandler. Remove asks that handler to drop the matching record and release its ticket.
 * List reads the handler's records for one dimension and prints each area's center.
 */
package com.IxvaTra.ServerSideChunkLoader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.ForgeChunkManager;

public class ChunkLoaderCommand extends CommandBase {
	
	/**
	 * Built once in the constructor and returned by func_71514_a as this same list object, not a
	 * copy.
	 */
	private List aliases;
    
    public ChunkLoaderCommand()
    {
	
        this.aliases = new ArrayList();
        this.aliases.add("chunkloader");
        this.aliases.add("cl");
    }
	
	
	
	@Override
	public String func_71517_b() {
		return "/chunkloader";
	}

	@Override
	public String func_71518_a(ICommandSender sender) {
		return "/chunkloader <add/remove> [xchunkcoord] [ychunkcoord] [world] or /chunkloader list [world]";
    }
	  
	
	
	 public List func_71514_a()
	    {
	        return this.aliases;
	    }

	    public int compareTo(Object obj)
	    {
	        return 0;
	    }

	    public int func_82362_a()
	    {
	        return 3;
	    }
	
	
	@Override
	public void func_71515_b(ICommandSender sender, String[] args) {
		
		if (args.length < 1)
        {
            sender.func_145747_a(new ChatComponentTranslation(this.func_71518_a(sender), new Object[0]));
            return;
        }
		int x;
		int y;
		int dimensionID;
		// Accepted counts here are 1 (player only: the player's own values and dimension), 3
		// (player only: the given x and y with the player's dimension) and 4 (given x, y and
		// dimension, from any sender).
		if (args[0].equals("add") || args[0].equals("remove"))
        {
			if (args.length < 1)
	        {
	            sender.func_145747_a(new ChatComponentTranslation("you need add or remove as an argument", new Object[0]));
	            return;
	        }
			if (args.length > 4)
	        {
	            sender.func_145747_a(new ChatComponentTranslation("there are to many arguments", new Object[0]));
	            return;
	        }
			// Only exactly two arguments reach this branch: an x given without a y.
			if (args.length > 1 && args.length < 3)
	        {
	            sender.func_145747_a(new ChatComponentTranslation("if you send me the x coordinate we want to know the y coordinate too", new Object[0]));
	            return;
	        }
			x=0;
			y=0;
			dimensionID=0;
			if (args.length >= 3)
			{
				x=this.func_71526_a(sender, args[1]);
				y=this.func_71526_a(sender, args[2]);
				if (args.length == 4)
				{
					dimensionID=this.func_71526_a(sender, args[3]);
				}
			}
			// The inner if has no braces, so its else belongs to the player test: a non-player
			// sender with fewer than four arguments stops here.
			if ( args.length != 4)
			if (sender instanceof EntityPlayer)
			{
				EntityPlayer player = (EntityPlayer)sender;
				// With three arguments the parsed x and y are kept, and only the dimension comes
				// from the player.
				if (args.length != 3)
				{
					x = player.field_70176_ah;
					y = player.field_70164_aj;
				}
				dimensionID= player.field_70170_p.field_73011_w.field_76574_g;
			}
			else
			{
				sender.func_145747_a(new ChatComponentTranslation("you can't run this command without coordinates or wordID in a non player situation", new Object[0]));
	            return;
			}

			
			if (args[0].equals("add"))
			{
				if (DimensionManager.getWorld(dimensionID) == null)
				{
					sender.func_145747_a(new ChatComponentTranslation("world "+dimensionID+" is not loaded", new Object[0]));
					return;
				}
				ForgeChunkManager.Ticket ticket = ForgeChunkManager.requestTicket(ServerSideChunkLoader.instance, DimensionManager.getWorld(dimensionID), ForgeChunkManager.Type.NORMAL);
				if (ticket == null)
				{
					sender.func_145747_a(new ChatComponentTranslation("there are no tickets left to load chunks in world "+dimensionID, new Object[0]));
					return;
				}
				sender.func_145747_a(new ChatComponentTranslation("we are loading chunks around "+x+", "+y+" in world "+dimensionID, new Object[0]));
				
				// Offsets run from -2 to +2 around the center, all on the one ticket; for example
				// x=10, y=-3 forces chunks 8..12 by -5..-1.
				for (int dx=0;dx<5;dx++)
				{
					int Tx = x-2+dx;
					for (int dy=0;dy<5;dy++)
					{
						int Ty = y-2+dy;
						
						ForgeChunkManager.forceChunk(ticket, new ChunkCoordIntPair(Tx,Ty));
					}
				}
				
				// The stored begin is the corner, not the center; list adds 2 back and remove
				// subtracts 2 before it matches.
				SaveFileHandler.instance.addChunks(x-2, y-2, 5, 5, dimensionID,ticket);
				
				
				
			}
			else
			{
				// Matches only a record whose corner equals this center minus 2, so the same
				// center that add was given must be used.
				if (SaveFileHandler.instance.removechunk(x-2, y-2, dimensionID))
				{
	                sender.func_145747_a(new ChatComponentTranslation("we have unloaded chunks around "+x+", "+y+" in world "+dimensionID, new Object[0]));
	            }
				else
				{
					sender.func_145747_a(new ChatComponentTranslation("There is no chunkloader around "+x+", "+y+" in world "+dimensionID, new Object[0]));
				}
			}
        }
		// Not an else: after add or remove this test is false, and any first word other than add,
		// remove or list gets no message.
		if (args[0].equals("list"))
		{
			
			if (args.length > 2)
	        {
	            sender.func_145747_a(new ChatComponentTranslation("there are to many arguments", new Object[0]));
	            return;
	        }
			dimensionID=0;
			if (args.length == 2)
			{
				dimensionID=this.func_71526_a(sender, args[1]);
			}
			else
			if (sender instanceof EntityPlayer)
			{
				EntityPlayer player = (EntityPlayer)sender;
				dimensionID= player.field_70170_p.field_73011_w.field_76574_g;
			}
			else
			{
				sender.func_145747_a(new ChatComponentTranslation("you can't run this command without coordinates in a non player situation", new Object[0]));
	            return;
			}
			
			// Null when the dimension's save folder is missing, which is why the loop below checks
			// it.
			List<LoadedChunks> list = SaveFileHandler.instance.getLoadedChunkList(dimensionID);
			
			
			
			ChatComponentTranslation chatcomp = new ChatComponentTranslation(">> Viewing chunkloaders in dimension "+dimensionID, new Object[0]);
			chatcomp.func_150256_b().func_150238_a(EnumChatFormatting.DARK_GREEN);
			
			sender.func_145747_a(chatcomp);
			
			if (list != null)
			for (int i=0;i<list.size();i++)
			{
				LoadedChunks chunk = list.get(i);
				// Prints the list index and the center; a record begun at (8, -5) shows [10, -3].
				sender.func_145747_a(new ChatComponentTranslation(">> "+i+" ["+(chunk.Xbegin+2)+", "+(chunk.Ybegin+2)+"]", new Object[0]));
			}
			
			ChatComponentTranslation chatcomp2 = new ChatComponentTranslation(">> Stop viewing chunkloaders in dimension "+dimensionID, new Object[0]);
			chatcomp2.func_150256_b().func_150238_a(EnumChatFormatting.DARK_GREEN);
			sender.func_145747_a(chatcomp2);
		}
	}

	@Override
	public List func_71516_a(ICommandSender sender, String[] args) {
		return null;
	}
	 public boolean func_82358_a(String[] args, int index)
	    {
	        return false;
	    }
	
}
