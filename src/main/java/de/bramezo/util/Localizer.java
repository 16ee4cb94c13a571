package de.bramezo.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Texts of the UTF-8 bundle <path>.properties on the class path. A placeholder is written
 * {NAME} and filled from the name/value pairs given to getString.
 */
public class Localizer
{
	private static final Map<String, Localizer> INSTANCES = new HashMap<String, Localizer>();
	private final Properties texts = new Properties();

	private Localizer(String path)
	{
		// A missing bundle is not an error; every key is then returned as it is.
		InputStream in = Localizer.class.getResourceAsStream(path + ".properties");
		if (in != null)
		{
			// Read through a UTF-8 reader, since Properties.load on a plain stream assumes
			// ISO-8859-1.
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
			{
				texts.load(reader);
			}
			catch (IOException e)
			{
				throw new IllegalStateException("Unable to read " + path, e);
			}
		}
	}

	public static synchronized Localizer getInstance(String path)
	{
		// One instance per path, loaded once; synchronized because the map is a plain HashMap.
		return INSTANCES.computeIfAbsent(path, Localizer::new);
	}

	/**
	 * An unknown key is returned as it is.
	 */
	public String getString(String key, String... params)
	{
		String text = texts.getProperty(key, key);
		// Parameters come in name/value pairs and an odd last name is ignored: "Hallo {NAME}" with
		// NAME and Welt gives "Hallo Welt".
		for (int i = 0; i + 1 < params.length; i += 2)
		{
			// A null value is inserted as "null".
			text = text.replace("{" + params[i] + "}", String.valueOf(params[i + 1]));
		}
		return text;
	}
}
