/* Stand-in for Minecraft 1.7.10's ICommandSender. */
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {

	void func_145747_a(IChatComponent message);

	/** Whether the sender's permission level reaches level. */
	boolean func_70003_b(int level, String commandName);
}
