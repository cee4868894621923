/* Stand-in for Minecraft 1.10.2's CommandBase. */
package net.minecraft.command;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {

	public abstract String func_71518_a(ICommandSender sender);

	public List func_71514_a() {
		return null;
	}

	public int func_82362_a() {
		return 4;
	}

	public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
		return sender.func_70003_b(func_82362_a(), func_71517_b());
	}

	public boolean func_82358_a(String[] args, int index) {
		return false;
	}

	/**
	 * Puts finished English text in the message; Minecraft passes a translation key instead.
	 */
	public static int func_175755_a(String text) throws NumberInvalidException {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new NumberInvalidException("'" + text + "' is not a valid number");
		}
	}
}
