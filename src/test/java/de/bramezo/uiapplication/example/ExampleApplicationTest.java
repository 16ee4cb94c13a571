/*
 * Starts the example application as a separate headless JVM, using the test's classpath and the
 * working directory "start", and checks that a file named shutdown created there ends it cleanly.
 */
package de.bramezo.uiapplication.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ExampleApplicationTest
{
	@Test
	public void headlessStartEndsWhenAShutdownFileAppears()
			throws Exception
	{
		File dir = new File("start");
		dir.mkdirs();
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), ExampleApplication.class.getName()).directory(dir).inheritIO().start();
		// waitFor returning false means the process is still alive after four seconds, so it does
		// not quit on its own.
		assertFalse(p.waitFor(4, TimeUnit.SECONDS));
		File shutdown = new File(dir, "shutdown");
		shutdown.createNewFile();
		assertTrue(p.waitFor(10, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		// The stopping process is expected to have removed the shutdown file.
		assertFalse(shutdown.exists());
	}
}
