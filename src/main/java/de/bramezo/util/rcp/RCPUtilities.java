package de.bramezo.util.rcp;

import de.bramezo.configuration.ConfigurationFactory;

public class RCPUtilities
{
	/**
	 * Installs the configuration factory that the application reads its settings from.
	 */
	public static void initFactories()
	{
		// Each call installs a new factory and replaces the one set before.
		ConfigurationFactory.setInstance(new ConfigurationFactory());
	}
}
