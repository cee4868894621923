/* Stand-in for Minecraft 1.10.2's TextFormatting: each prints as its formatting code. */
package net.minecraft.util.text;

public enum TextFormatting {
	DARK_GREEN('2'), GOLD('6'), GRAY('7'), GREEN('a'), YELLOW('e'), WHITE('f');

	private final char code;

	TextFormatting(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
