/* Stand-in for Minecraft 1.7.10's CommandBase. */
package net.minecraft.command;

import java.util.List;

public abstract class CommandBase implements ICommand {

	public abstract String func_71518_a(ICommandSender sender);

	public List func_71514_a() {
		return null;
	}

	public int func_82362_a() {
		return 4;
	}

	public List func_71516_a(ICommandSender sender, String[] args) {
		return null;
	}

	public boolean func_82358_a(String[] args, int index) {
		return false;
	}

	public static int func_71526_a(ICommandSender sender, String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			// Minecraft throws a translation key here; this stub throws English text.
			throw new NumberInvalidException("'" + text + "' is not a valid number");
		}
	}
}
