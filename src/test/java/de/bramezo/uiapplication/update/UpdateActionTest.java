/*
 * Checks the update action against a local update site. setUp writes installed version 1.0 and
 * points the update URL at a site directory. That directory's update.zip replaces
 * config/application.properties with version 2. Each test writes the site's version.properties and
 * opens a workbench window, then runs the action on the event thread. A newer site version is
 * unpacked and closes the window, while an equal one changes nothing.
 */
package de.bramezo.uiapplication.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.bramezo.configuration.ConfigurationFactory;
import de.bramezo.trizia.ui.Workbench;
import de.bramezo.trizia.ui.WorkbenchWindow;
import de.bramezo.uiapplication.Localize;
import de.bramezo.uiapplication.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateActionTest
{
	@Before
	public void setUp()
			throws Exception
	{
		TestSupport.start();
		TestSupport.write("config/application.properties", "title=Test\nversion=1.0\n");
		TestSupport.write("config/update.properties", "url=" + new File("site").toURI());
		new File("site").mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File("site", "update.zip"))))
		{
			zip.putNextEntry(new ZipEntry("config/application.properties"));
			zip.write("title=Test\nversion=2\n".getBytes());
		}
	}

	@After
	public void tearDown()
	{
		TestSupport.stop();
	}

	private String update(String siteVersion)
			throws Exception
	{
		TestSupport.write("site/version.properties", "version=" + siteVersion);
		TestSupport.onEdt(() -> new WorkbenchWindow());
		// The message the action shows is captured through the queued answer.
		AtomicReference<Object> message = TestSupport.answer(null);
		TestSupport.onEdt(() -> new UpdateAction().actionPerformed(null));
		return (String) message.get();
	}

	@Test
	public void newerVersionIsUnpackedAndTheWindowExits()
			throws Exception
	{
		assertEquals(Localize.getString("update.found.text", "VERSION", "2"), update("2"));
		assertEquals("2", ConfigurationFactory.getInstance().getConfiguration("application").getString("version", null));
		assertNull(Workbench.getActiveWindow());
	}

	@Test
	public void sameVersionIsNoUpdate()
			throws Exception
	{
		assertEquals(Localize.getString("update.notavailable.text"), update("1.0"));
		assertEquals("1.0", ConfigurationFactory.getInstance().getConfiguration("application").getString("version", null));
		// The window is closed here because no update was applied and it stays open.
		TestSupport.onEdt(() -> Workbench.getActiveWindow().exit());
	}
}
