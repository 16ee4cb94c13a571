/*
 * Loads named configurations from properties files below the config folder, relative to the
 * working directory. Each call reads the file again, so edits show up without a restart, and names
 * with a slash such as "export/x" reach subfolders.
 */
package de.bramezo.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the configuration <name> from config/<name>.properties in the working directory; a
 * missing file gives an empty configuration.
 */
public class ConfigurationFactory
{
	public static final String FOLDER = "config";
	private static ConfigurationFactory instance;

	public static ConfigurationFactory getInstance()
	{
		// Null until setInstance has been called.
		return instance;
	}

	public static void setInstance(ConfigurationFactory factory)
	{
		instance = factory;
	}

	public Configuration getConfiguration(String name)
	{
		Properties props = new Properties();
		File file = new File(FOLDER, name + ".properties");
		if (file.exists())
		{
			try (InputStream in = new FileInputStream(file))
			{
				props.load(in);
			}
			catch (IOException e)
			{
				// A file that exists but cannot be read fails loudly instead of acting as an empty
				// configuration.
				throw new IllegalStateException("Unable to read " + file, e);
			}
		}
		return new Configuration(props);
	}
}
