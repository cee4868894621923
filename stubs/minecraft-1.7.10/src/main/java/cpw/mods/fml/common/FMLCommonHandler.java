/* Stand-in for Forge 1.7.10's FMLCommonHandler: this host is always a dedicated server. */
package cpw.mods.fml.common;

import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {

	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	public Side getEffectiveSide() {
		return Side.SERVER;
	}
}
