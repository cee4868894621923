/* Stand-in for Forge 1.10.2's DimensionManager: the save root. */
package net.minecraftforge.common;

import java.io.File;

public class DimensionManager {

	private static File root;

	public static File getCurrentSaveRootDirectory() {
		return root;
	}

	/** Not Forge's: the server sets its save root as it starts. */
	public static void setCurrentSaveRootDirectory(File directory) {
		root = directory;
	}
}
