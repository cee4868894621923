/* Stand-in for Minecraft 1.7.10's ChatComponentTranslation: with no translations loaded, the key is the text. */
package net.minecraft.util;

public class ChatComponentTranslation implements IChatComponent {

	private final String text;
	private final ChatStyle style = new ChatStyle();

	public ChatComponentTranslation(String key, Object... args) {
		this.text = key;
	}

	public ChatStyle func_150256_b() {
		return style;
	}

	public String func_150260_c() {
		return text;
	}
}
