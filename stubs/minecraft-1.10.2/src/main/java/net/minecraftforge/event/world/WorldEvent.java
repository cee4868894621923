/* Stand-in for Forge 1.10.2's WorldEvent, posted as a world loads and unloads. */
package net.minecraftforge.event.world;

import net.minecraft.world.World;

public class WorldEvent {

	private final World world;

	public WorldEvent(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public static class Load extends WorldEvent {
		public Load(World world) {
			super(world);
		}
	}

	public static class Unload extends WorldEvent {
		public Unload(World world) {
			super(world);
		}
	}
}
