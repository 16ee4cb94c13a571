package de.bramezo.update;

import de.bramezo.configuration.ConfigurationFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Looks for a newer version on the update site named by url in config/update.properties. The site
 * holds version.properties (version, and file: the archive's name, update.zip by default) and
 * the archive.
 */
public class SoftwareUpdate
{
	private final File installFolder;
	private Properties serverProperties = new Properties();

	public SoftwareUpdate(File installFolder)
	{
		this.installFolder = installFolder;
	}

	/**
	 * The archive's URL when the site's version is newer than the installed one, else null.
	 */
	public URL checkForUpdate()
			throws IOException
	{
		String site = ConfigurationFactory.getInstance().getConfiguration("update").getString("url", null);
		if (site == null)
		{
			throw new IOException("No update site: url in config/update.properties is missing");
		}
		// The trailing slash makes the names below resolve inside the site folder; without it, a
		// base ending in /u would lose the u segment.
		URL base = new URL(site.endsWith("/") ? site : site + "/");
		Properties props = new Properties();
		try (InputStream in = new URL(base, "version.properties").openStream())
		{
			props.load(in);
		}
		// Replaced only after a complete read; a failed download leaves the previous properties.
		serverProperties = props;
		String installed = ConfigurationFactory.getInstance().getConfiguration("application").getString("version", "0");
		// A missing version counts as 0 on either side, so any site version above 0 beats a
		// missing installed one.
		if (compare(props.getProperty("version", "0"), installed) > 0)
		{
			return new URL(base, props.getProperty("file", "update.zip"));
		}
		return null;
	}

	public Properties getServerProperties()
	{
		return serverProperties;
	}

	public File getInstallFolder()
	{
		return installFolder;
	}

	/**
	 * Compares dotted versions part by part as numbers.
	 */
	private static int compare(String a, String b)
	{
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			// Missing parts count as 0: 1.2 equals 1.2.0, and 1.10 is newer than 1.9. A
			// non-numeric part throws NumberFormatException.
			int c = Integer.compare(i < pa.length ? Integer.parseInt(pa[i]) : 0, i < pb.length ? Integer.parseInt(pb[i]) : 0);
			if (c != 0)
			{
				return c;
			}
		}
		return 0;
	}
}
