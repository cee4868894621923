/* Stand-in for Minecraft 1.10.2's ChunkPos: a chunk's x and z. */
package net.minecraft.util.math;

public class ChunkPos {

	private final int x;
	private final int z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public boolean equals(Object other) {
		return other instanceof ChunkPos && ((ChunkPos) other).x == x && ((ChunkPos) other).z == z;
	}

	public int hashCode() {
		return 31 * x + z;
	}

	public String toString() {
		return "[" + x + ", " + z + "]";
	}
}
