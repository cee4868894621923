/*
 * Chat command, open to any sender, that prints an 11x11 text map of forced chunks around a centre
 * chunk in one dimension. It gathers boolean grids from the admin store and from every per-player
 * entry in the user store, and folds them into one int per cell as flags. It then renders each
 * cell as a coloured character and sends one chat line per grid row, with a legend beside the
 * first five rows. Console senders must pass chunk x, y and dimension because the defaults come
 * from the sending player.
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

public class ChunkLoaderCommandMap extends CommandBase{
    
    /**
     * Both names are registered with the constructor and returned unchanged by func_71514_a.
     */
    private List aliases;
    
    public ChunkLoaderCommandMap()
    {
        this.aliases = new ArrayList();
        this.aliases.add("chunkloadermap");
        this.aliases.add("clm");
    }
    
    @Override
    public String func_71517_b(){
        return "/chunkloadermap";
    }
    
    @Override
    public String func_71518_a(ICommandSender sender){
        return "/chunkloadermap";
    }
    
    @Override
    public List func_71514_a(){
        return this.aliases;
    }
    
    @Override
    public int func_82362_a(){
        return 0;
    }
    
    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender){
        return true;
    }
    
    @Override
    public boolean func_82358_a(String[] args, int index){
        return false;
    }
    
    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException{
        EntityPlayer player = null;
        // A non-player sender only gets past this with three arguments, so the player-field
        // fallbacks below are reached only when player is set.
        if(sender instanceof EntityPlayer){
            player = (EntityPlayer)sender;
        }else{
            if(args.length < 3){
                sender.func_145747_a(new TextComponentString("In a non player situation you need to use /chunkloadermap <chunkx> <chunky> <worldID>"));
                return;
            }
        }
        int x=0;
        int y=0;
        int dimension=0;
        // 121 cells form the 11 by 11 grid; cell i is row i/11, column i%11.
        int map[]=new int[121];
        
        if(args.length>0){
            x=this.func_175755_a(args[0]);
        }else{
            x=player.field_70176_ah;
        }
        if(args.length>1){
            y=this.func_175755_a(args[1]);
        }else{
            y=player.field_70164_aj;
        }
        if(args.length>2){
            dimension=this.func_175755_a(args[2]);
        }else{
            dimension=player.field_71093_bK;
        }
        
        LoadedChunks chunksa = SaveFileHandlerAdmin.instance.getLoadedChunkList(dimension);
        Map<String,LoadedChunks> chunksp = SaveFileHandlerUser.instance.getLoadedChunkList(dimension);
        
        // Admin coverage sets the value 1 in a cell.
        if(chunksa != null){ // adding admin chunks to the map
            // Starting at x-5,y-5 puts the requested chunk in the middle of the 11-wide window, at
            // cell 60 (row 5, column 5).
            boolean mapa[] = chunksa.getChunkMap(x-5,y-5,11,11); // 11x11 chunks around you will be added 
            
            if(mapa != null){
                for(int i=0; i<121;i++)
                {
                    if(mapa[i]){
                        map[i] = 1;
                    }
                }
            }
        }
        // Every per-player entry sets the flag 2 in each cell it covers, and the flag 4 as well when
        // the entry key equals the text obtained from the sender through
        // func_145748_c_().func_150260_c().
        for (Map.Entry<String, LoadedChunks> entry : chunksp.entrySet())
        {
            boolean mapp[] = entry.getValue().getChunkMap(x-5,y-5,11,11); // 11x11 chunks around you will be added
            
            for(int i=0; i<121; i++){
                if(mapp[i]){
                    map[i]|=2;
                    if(player!=null&&player.func_145748_c_().func_150260_c().equals(entry.getKey())){
                        map[i]|=4;
                    }
                }
            }
        }
        
        sender.func_145747_a(new TextComponentString("          NORTH"));
        String row = "";
        for(int i = 0;i<121;i++){
            // The flags are read back from the bits: a cell with admin and the sender's own entry
            // holds 1+2+4=7, giving admin, playerc and thisplayerc all true, so it prints '+' in
            // green.
            boolean admin = (map[i]%2)==1;
            boolean playerc = ((map[i]/2)%2)==1;
            boolean thisplayerc = ((map[i]/4)%2)==1;
            char ch;
            
            // Player coverage picks between '-' and '+', and admin alone gives 'A'; an empty cell
            // is 'X'.
            if(playerc){
                if(admin){
                    ch='+';
                }else{
                    ch='-';
                }
            }else{
                if(admin){
                    ch='A';
                }else{
                    ch='X';
                }
            }
            // The centre cell uses a darker or different colour set than the rest, so the
            // requested chunk stands out in the grid.
            if(i==60){
                if((admin || playerc)){
                    if(thisplayerc){
                        row+=TextFormatting.DARK_GREEN;
                    }else{
                        row+=TextFormatting.GOLD;
                    }
                }else{
                    row+=TextFormatting.GRAY;
                }
            }else{
                if((admin || playerc)){
                    if(thisplayerc){
                        row+=TextFormatting.GREEN;
                    }else{
                        row+=TextFormatting.YELLOW;
                    }
                }else{
                    row+=TextFormatting.WHITE;
                }
            }
            row+=" "+ch;
            
            // The last column closes a row: the row text is sent as one chat line and reset. The
            // first five rows also get a legend entry appended.
            if(i%11==10){
                if(i/11==0){
                    row+=TextFormatting.YELLOW+" - = player";
                }
                if(i/11==1){
                    row+=TextFormatting.YELLOW+" A = admin";
                }
                if(i/11==2){
                    row+=TextFormatting.YELLOW+" + = player and admin";
                }
                if(i/11==3){
                    row+=TextFormatting.GREEN+" - or + = yours";
                }
                if(i/11==4){
                    row+=TextFormatting.WHITE+" X = none";
                }
                
                sender.func_145747_a(new TextComponentString(row));
                row="";
            }
        }
    }
}
