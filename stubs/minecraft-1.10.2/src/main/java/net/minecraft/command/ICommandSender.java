/* Stand-in for Minecraft 1.10.2's ICommandSender. */
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {

	void func_145747_a(ITextComponent message);

	/** Whether the sender's permission level reaches level. */
	boolean func_70003_b(int level, String commandName);
}
