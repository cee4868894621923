/* Stand-in for Minecraft 1.10.2's World: a server world of one dimension, saved in directory. */
package net.minecraft.world;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;

public class World {

	public final WorldProvider field_73011_w;
	public boolean field_72995_K = false;
	public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
	/** Not Minecraft's: the folder this world saves in. */
	public final File directory;

	public World(int dimension, File directory) {
		this.field_73011_w = new WorldProvider(dimension);
		this.directory = directory;
	}
}
