/*
 * Operator chat command that adds or removes square blocks of server-owned forced chunks, and
 * pages through either the server-owned list or the per-player lists. Execution branches on
 * args[0]. Add/remove and list take coordinates or a dimension from the arguments and fall back to
 * the sending player's own fields when these are left out, so console senders must give them
 * explicitly. Changes go through SaveFileHandlerAdmin.instance. Listings read from it or from
 * SaveFileHandlerUser.instance, whose map key is printed as the row prefix.
 */
package com.IxvaTra.ServerSideChunkLoader.command;

import com.IxvaTra.ServerSideChunkLoader.file.LoadedChunks;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerAdmin;
import com.IxvaTra.ServerSideChunkLoader.file.SaveFileHandlerUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class ChunkLoaderCommandAdmin extends CommandBase{
    
    /**
     * Built once in the constructor and handed out as is by func_71514_a, so both names reach the
     * same command.
     */
    private List aliases;
    
    public ChunkLoaderCommandAdmin()
    {
        this.aliases = new ArrayList();
        this.aliases.add("chunkloaderadmin");
        this.aliases.add("cla");
    }
    
    @Override
    public String func_71517_b(){
        return "/chunkloaderadmin";
    }
    
    @Override
    public String func_71518_a(ICommandSender sender){
        return "/chunkloaderadmin help";
    }
    
    @Override
    public List func_71514_a(){
        return this.aliases;
    }
    
    @Override
    public int func_82362_a(){
        return 3;
    }
    
    @Override
    public boolean func_82358_a(String[] args, int index){
        return false;
    }
    
    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException{
        // With no arguments the sender only gets the short usage string back.
        if(args.length < 1){
            sender.func_145747_a(new TextComponentString(this.func_71518_a(sender)));
            return;
        }
        
        // Help does not return early, but none of the later args[0] checks match "help" or "?", so
        // nothing else runs.
        if(args[0].equals("help") || args[0].equals("?")){
            sender.func_145747_a(new TextComponentString("/chunkloaderadmin <add/remove> <1x1/3x3/5x5/7x7/9x9/11x11/13x13/15x15> [xchunkcoord] [ychunkcoord] [world]"));
            TextComponentString chatcomp = new TextComponentString(">> add or remove the chunk you stand or at the coordinates you entered");
            chatcomp.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
            sender.func_145747_a(chatcomp);
            sender.func_145747_a(new TextComponentString("/chunkloaderadmin list [page] [world]"));
            TextComponentString chatcomp2 = new TextComponentString(">> list all of the server owned chunks");
            chatcomp2.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
            sender.func_145747_a(chatcomp2);
            sender.func_145747_a(new TextComponentString("/chunkloaderadmin listplayer [page] [world]"));
            TextComponentString chatcomp3 = new TextComponentString(">> list all of the player chunks loaded");
            chatcomp3.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
            sender.func_145747_a(chatcomp3);
            sender.func_145747_a(new TextComponentString("/chunkloadermap [xchunkcoord] [ychunkcoord] [world]"));
            TextComponentString chatcomp4 = new TextComponentString(">> draws a map of the chunks around you");
            chatcomp4.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
            sender.func_145747_a(chatcomp4);
        }
        
        if(args[0].equals("add") || args[0].equals("remove")){
            if(args.length < 2){
                sender.func_145747_a(new TextComponentString("there are not enough arguments (see /chunkloaderadmin help)"));
                return;
            }
            // player stays null for non-player senders; the five-argument check ensures the
            // player-field fallbacks below are never reached in that case.
            EntityPlayer player = null;
            if(!(sender instanceof EntityPlayer) ){
                    if(args.length < 5){
                        sender.func_145747_a(new TextComponentString("there are not enough arguments, you need to fill in the coordinates too in a non player situation."));
                        return;
                    }
            }else{
                player = (EntityPlayer)sender;
            }
            boolean add = false;
            int size = 0;
            int x = 0;
            int y = 0;
            int dimension = 0;
            if(args[0].equals("add")){
                add =true;
            }
            // An unrecognised size string leaves size at 0, which gives an offset of 0 and a 0 by
            // 0 area passed to the store.
            if(args[1].equals("1x1")){
                size = 1;
            }
            if(args[1].equals("3x3")){
                size = 3;
            }
            if(args[1].equals("5x5")){
                size = 5;
            }
            if(args[1].equals("7x7")){
                size = 7;
            }
            if(args[1].equals("9x9")){
                size = 9;
            }
            if(args[1].equals("11x11")){
                size = 11;
            }
            if(args[1].equals("13x13")){
                size = 13;
            }
            if(args[1].equals("15x15")){
                size = 15;
            }
            // Each coordinate is parsed from its argument when present; otherwise it is read from
            // the sending player.
            if(args.length > 2){
                x = this.func_175755_a(args[2]);
            }else{
                x=player.field_70176_ah;
            }
            if(args.length > 3){
                y = this.func_175755_a(args[3]);
            }else{
                y=player.field_70164_aj;
            }
            if(args.length > 4){
                dimension = this.func_175755_a(args[4]);
            }else{
                dimension=player.field_71093_bK;
            }
            
            // The offset centres the square on the target chunk: for 5x5 at x=10, offset is 2, so
            // the area starts at 8 and spans 8 to 12.
            int offset = size/2;
            if(add){
                // The count is taken before addLoadedChunks runs, so it reflects the store as it
                // was before this change; that is the number reported.
                int amount =  SaveFileHandlerAdmin.instance.getChunksToLoad(x-offset,y-offset,size,size,dimension);
                
                SaveFileHandlerAdmin.instance.addLoadedChunks(x-offset
                                       ,y-offset
                                       ,size
                                       ,size
                                       ,dimension);        
                sender.func_145747_a(new TextComponentString("We have loaded "+amount+" chunks around you."));
            }else{
                 // For removal the store returns the count itself.
                 int amount = SaveFileHandlerAdmin.instance.removeLoadedChunks(x-offset,y-offset,size,size,dimension);
                 sender.func_145747_a(new TextComponentString("We have unloaded "+amount+" chunks around you."));
            }
        }
        if(args[0].equals("list") || args[0].equals("listplayer")){
            // page is zero-based internally while users type one-based numbers.
            int page =0;
            int dimension =0;
            boolean player = args[0].equals("listplayer");
            if(!(sender instanceof EntityPlayer) ){
                    if(args.length < 3){
                        sender.func_145747_a(new TextComponentString("there are not enough arguments, you need to fill in the worldID too in a non player situation."));
                        return;
                    }
            }else{
                // A player sender defaults to the dimension of the world they are in; a third
                // argument overrides it.
                dimension = ((EntityPlayer)sender).field_70170_p.field_73011_w.getDimension();
            }
            if (args.length >= 2){
                // Typing page 2 yields index 1.
                page=this.func_175755_a(args[1])-1;
            }
            if(args.length == 3){
                dimension = this.func_175755_a(args[2]);
            }
            if(player){
                // Counts every entry across all keys so paging covers the combined list.
                Map<String,LoadedChunks> chunks = SaveFileHandlerUser.instance.getLoadedChunkList(dimension);
                int amount =0;
                for (Map.Entry<String, LoadedChunks> entry : chunks.entrySet())
                {
                    amount+=entry.getValue().x.size();
                }
                // 15 rows per page; 30 entries give maxpage 2, 31 give 3, and an empty list still
                // gives 1, so the header reads page 1/1.
                int maxpage = (amount-1)/15+1;
                
                // The zero-based index must lie below the one-based maxpage.
                if(page < 0 || page >= maxpage){
                    sender.func_145747_a(new TextComponentString("Chose between page 1 and "+maxpage+"."));
                    return;
                }
                TextComponentString chatcomp = new TextComponentString(">> Viewing chunkloaders in dimension "+dimension+" page "+(page+1)+"/"+maxpage);
                chatcomp.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
                sender.func_145747_a(chatcomp);
                
                int listmax = (page+1)*15;
                if(listmax > amount){
                    listmax=amount;
                }
                int i=0;
                
                // i counts the rows before the current one across all entries; the label lets the
                // inner break leave both loops once (page+1)*15 rows have been counted.
                L1:
                for (Map.Entry<String, LoadedChunks> entry : chunks.entrySet())
                {
                    if(entry.getValue().x.size()+i > (page*15)){
                        int startvalue = Math.max(0, (page*15)-i);
                        i+=startvalue;
                        for(int j=startvalue; j<entry.getValue().x.size(); j++){
                            // x and y are read at the same index, as parallel coordinate lists of
                            // one LoadedChunks.
                            sender.func_145747_a(new TextComponentString(entry.getKey()+"-"+j+" ["+entry.getValue().x.get(j)+", "+entry.getValue().y.get(j)+"]"));
                            i++;
                            if(i >= ((page+1)*15)){
                                break L1;
                            }
                        }
                    }else{
                        i+=entry.getValue().x.size();
                    }
                    
                }
                TextComponentString chatcomp2 = new TextComponentString(">> Stop viewing chunkloaders in dimension "+dimension+" page "+(page+1)+"/"+maxpage);
                chatcomp2.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
                sender.func_145747_a(chatcomp2);
            }else{
                // The admin list is a single LoadedChunks for the dimension, so rows are indexed
                // directly.
                LoadedChunks chunks = SaveFileHandlerAdmin.instance.getLoadedChunkList(dimension);
                int maxpage = (chunks.x.size()-1)/15+1;
                
                if(page < 0 || page >= maxpage){
                    sender.func_145747_a(new TextComponentString("Chose between page 1 and "+maxpage+"."));
                    return;
                }
                
                TextComponentString chatcomp = new TextComponentString(">> Viewing chunkloaders in dimension "+dimension+" page "+(page+1)+"/"+maxpage);
                chatcomp.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
                sender.func_145747_a(chatcomp);
                // The upper bound is clipped to the list size: with 20 entries and page index 1,
                // rows 15 to 19 are printed.
                int listmax = (page+1)*15;
                if(listmax > chunks.x.size()){
                    listmax=chunks.x.size();
                }
                for(int i=page*15;i<listmax; i++){
                    // Each row is labelled with its overall index, not its position on the page.
                    sender.func_145747_a(new TextComponentString("admin-"+i+" ["+chunks.x.get(i)+", "+chunks.y.get(i)+"]"));
                }
                
                TextComponentString chatcomp2 = new TextComponentString(">> Stop viewing chunkloaders in dimension "+dimension+" page "+(page+1)+"/"+maxpage);
                chatcomp2.func_150256_b().func_150238_a(TextFormatting.DARK_GREEN);
                sender.func_145747_a(chatcomp2);
            }
        }
    }
}
