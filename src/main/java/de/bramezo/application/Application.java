package de.bramezo.application;

import de.bramezo.configuration.ConfigurationFactory;
import de.bramezo.opa.EntityManager;
import de.bramezo.opa.PersistenceException;
import de.bramezo.update.SoftwareUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Base of an application: opens the database, brings its table up to date and names the
 * application from config/application.properties.
 */
public class Application
{
	public void run()
	{
		// init opens the default entity manager; runtimeUpdate then creates its table.
		init();
		runtimeUpdate();
	}

	protected void init()
	{
		EntityManager.getDefaultEntityManager();
	}

	protected void runtimeUpdate()
	{
		try
		{
			getEntityManager().createTable();
		}
		catch (PersistenceException e)
		{
			// A table that cannot be created stops start-up, with the persistence failure kept as
			// the cause.
			throw new IllegalStateException(e);
		}
	}

	public void exit()
	{
		getEntityManager().close();
	}

	public String getApplicationTitle()
	{
		return ConfigurationFactory.getInstance().getConfiguration("application").getString("title", "");
	}

	public String getVersion()
	{
		return ConfigurationFactory.getInstance().getConfiguration("application").getString("version", "");
	}

	public static EntityManager getEntityManager()
	{
		return EntityManager.getDefaultEntityManager();
	}

	/**
	 * Downloads the update archive that the update site offers and unpacks it into the install
	 * folder (the working directory); does nothing when there is no newer version.
	 */
	public static void update()
			throws IOException
	{
		SoftwareUpdate su = new SoftwareUpdate(new File("."));
		URL url = su.checkForUpdate();
		// Null means no newer version is offered, so nothing is downloaded.
		if (url == null)
		{
			return;
		}
		try (ZipInputStream zip = new ZipInputStream(url.openStream()))
		{
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
			{
				// Each entry is written at its name below the install folder, replacing an
				// existing file.
				File file = new File(su.getInstallFolder(), entry.getName());
				if (entry.isDirectory())
				{
					file.mkdirs();
					continue;
				}
				// Archives may list a file without its folder, so the parent is created for every
				// file.
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file))
				{
					// Copies only the current entry; the zip stream stays open for the next one.
					zip.transferTo(out);
				}
			}
		}
	}
}
