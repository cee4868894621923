/* Stand-in for Minecraft 1.7.10's NumberInvalidException. */
package net.minecraft.command;

public class NumberInvalidException extends CommandException {

	public NumberInvalidException(String message) {
		super(message);
	}
}
