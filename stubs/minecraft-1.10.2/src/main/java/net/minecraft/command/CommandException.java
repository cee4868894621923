/* Stand-in for Minecraft 1.10.2's CommandException: its message goes back to the sender. */
package net.minecraft.command;

public class CommandException extends Exception {

	public CommandException(String message) {
		super(message);
	}
}
