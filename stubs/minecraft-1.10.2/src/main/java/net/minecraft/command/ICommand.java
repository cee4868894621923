/* Stand-in for Minecraft 1.10.2's ICommand: the members the server console calls. */
package net.minecraft.command;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public interface ICommand {

	String func_71517_b();

	List func_71514_a();

	boolean func_184882_a(MinecraftServer server, ICommandSender sender);

	void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;
}
