/* Stand-in for Minecraft 1.7.10's World: a server world of one dimension, saved in directory. */
package net.minecraft.world;

import java.io.File;

public class World {

	public final WorldProvider field_73011_w = new WorldProvider();
	public boolean field_72995_K = false;
	/** Not Minecraft's: the folder this world saves in. */
	public final File directory;

	public World(int dimension, File directory) {
		this.field_73011_w.field_76574_g = dimension;
		this.directory = directory;
	}
}
