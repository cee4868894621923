/* Stand-in for Minecraft 1.7.10's ChatStyle. */
package net.minecraft.util;

public class ChatStyle {

	private EnumChatFormatting color;

	public ChatStyle func_150238_a(EnumChatFormatting color) {
		this.color = color;
		return this;
	}
}
