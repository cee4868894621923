/* Stand-in for Forge 1.7.10's DimensionManager: the loaded worlds and the save root. */
package net.minecraftforge.common;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.World;

public class DimensionManager {

	private static final Map<Integer, World> worlds = new HashMap<Integer, World>();

	public static World getWorld(int dimension) {
		return worlds.get(dimension);
	}

	public static void setWorld(int dimension, World world) {
		if (world == null) {
			worlds.remove(dimension);
		} else {
			worlds.put(dimension, world);
		}
	}

	public static File getCurrentSaveRootDirectory() {
		// Throws NullPointerException when no dimension 0 world is set, where Forge checks first
		// and falls back.
		return worlds.get(0).directory;
	}
}
