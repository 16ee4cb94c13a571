/*
 * Reads typed values from loaded properties, with a default for any missing key.
 */
package de.bramezo.configuration;

import java.util.Properties;

/**
 * Read access to one properties file; missing keys give the default.
 */
public class Configuration
{
	private final Properties properties;

	public Configuration(Properties properties)
	{
		this.properties = properties;
	}

	public String getString(String key, String def)
	{
		return properties.getProperty(key, def);
	}

	public boolean getBoolean(String key, boolean def)
	{
		// Any text but "true", in any letter case, gives false.
		return Boolean.parseBoolean(getString(key, String.valueOf(def)).trim());
	}

	public long getLong(String key, long def)
	{
		// Text that is not a whole number throws NumberFormatException.
		return Long.parseLong(getString(key, String.valueOf(def)).trim());
	}
}
