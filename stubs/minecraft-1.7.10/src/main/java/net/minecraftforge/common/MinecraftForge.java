/* Stand-in for Forge 1.7.10's MinecraftForge: the event bus, made anew at each server start. */
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {

	public static EventBus EVENT_BUS = new EventBus();
}
