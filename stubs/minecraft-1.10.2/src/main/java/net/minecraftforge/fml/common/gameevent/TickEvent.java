/* Stand-in for Forge 1.10.2's TickEvent; the server posts a ServerTickEvent once a tick. */
package net.minecraftforge.fml.common.gameevent;

public class TickEvent {

	public static class ServerTickEvent extends TickEvent {
	}
}
