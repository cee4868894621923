/* Stand-in for Minecraft 1.7.10's ChunkCoordIntPair: a chunk's x and z. */
package net.minecraft.world;

public class ChunkCoordIntPair {

	private final int x;
	private final int z;

	public ChunkCoordIntPair(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public boolean equals(Object other) {
		return other instanceof ChunkCoordIntPair && ((ChunkCoordIntPair) other).x == x
				&& ((ChunkCoordIntPair) other).z == z;
	}

	public int hashCode() {
		return 31 * x + z;
	}

	public String toString() {
		return "[" + x + ", " + z + "]";
	}
}
