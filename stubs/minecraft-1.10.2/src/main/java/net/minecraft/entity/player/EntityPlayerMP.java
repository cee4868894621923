/* Stand-in for Minecraft 1.10.2's EntityPlayerMP, the server's player. */
package net.minecraft.entity.player;

import java.io.PrintStream;

import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {

	public EntityPlayerMP(String name, World world, int chunkX, int chunkZ, PrintStream out) {
		super(name, world, chunkX, chunkZ, out);
	}
}
