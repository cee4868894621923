/* Stand-in for Minecraft 1.10.2's EntityPlayer: a player typed in at the server console. */
package net.minecraft.entity.player;

import java.io.PrintStream;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public abstract class EntityPlayer extends Entity implements ICommandSender {

	public final String name;
	public int level = 0;
	public World field_70170_p;
	public int field_71093_bK;
	public int field_70176_ah;
	public int field_70164_aj;
	private final PrintStream out;

	public EntityPlayer(String name, World world, int chunkX, int chunkZ, PrintStream out) {
		this.name = name;
		this.field_70170_p = world;
		this.field_71093_bK = world.field_73011_w.getDimension();
		this.field_70176_ah = chunkX;
		this.field_70164_aj = chunkZ;
		this.out = out;
	}

	public ITextComponent func_145748_c_() {
		return new TextComponentString(name);
	}

	/**
	 * Prints the text after the bracketed name, where Minecraft's server player sends it to the
	 * player's client.
	 */
	public void func_145747_a(ITextComponent message) {
		out.println("[" + name + "] " + message.func_150260_c());
	}

	public boolean func_70003_b(int level, String commandName) {
		return level <= this.level;
	}
}
