/* Stand-in for Minecraft 1.10.2's NumberInvalidException. */
package net.minecraft.command;

public class NumberInvalidException extends CommandException {

	public NumberInvalidException(String message) {
		super(message);
	}
}
