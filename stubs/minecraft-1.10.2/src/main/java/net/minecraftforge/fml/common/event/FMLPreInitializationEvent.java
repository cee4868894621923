/* Stand-in for Forge 1.10.2's FMLPreInitializationEvent. */
package net.minecraftforge.fml.common.event;

import java.io.File;

/**
 * Offers only the configuration file, unlike Forge's fuller event.
 */
public class FMLPreInitializationEvent {

	private final File configurationFile;

	public FMLPreInitializationEvent(File configurationFile) {
		this.configurationFile = configurationFile;
	}

	public File getSuggestedConfigurationFile() {
		return configurationFile;
	}
}
