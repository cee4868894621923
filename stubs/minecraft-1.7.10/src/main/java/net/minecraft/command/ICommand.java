/* Stand-in for Minecraft 1.7.10's ICommand: the members the server console calls. */
package net.minecraft.command;

import java.util.List;

public interface ICommand {

	String func_71517_b();

	List func_71514_a();

	int func_82362_a();

	void func_71515_b(ICommandSender sender, String[] args);
}
