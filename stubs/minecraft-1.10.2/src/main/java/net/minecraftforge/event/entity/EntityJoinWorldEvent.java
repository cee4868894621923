/* Stand-in for Forge 1.10.2's EntityJoinWorldEvent. */
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * Unlike Forge's, this event cannot be cancelled.
 */
public class EntityJoinWorldEvent {

	private final Entity entity;
	private final World world;

	public EntityJoinWorldEvent(Entity entity, World world) {
		this.entity = entity;
		this.world = world;
	}

	public Entity getEntity() {
		return entity;
	}

	public World getWorld() {
		return world;
	}
}
