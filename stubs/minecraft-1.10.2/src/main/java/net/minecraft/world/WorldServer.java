/* Stand-in for Minecraft 1.10.2's WorldServer. */
package net.minecraft.world;

import java.io.File;

public class WorldServer extends World {

	public WorldServer(int dimension, File directory) {
		super(dimension, directory);
	}
}
