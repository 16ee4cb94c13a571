/*
 * Tests SessionManager login against a users file that setUp writes, with one user's hashed
 * password and a comma-separated permission list. authenticate is expected to give null for a
 * wrong password and for an unknown user. The expiry test makes a session with a short lifetime
 * interactive and waits for its invalidation event. After that, access checks fail and no
 * interactive session remains.
 */
package de.bramezo.authentication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.bramezo.authentication.rcp.service.RCPAuthUtilities;
import de.bramezo.util.rcp.RCPUtilities;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class SessionManagerTest
{
	private SessionManager sm;

	@Before
	public void setUp() throws Exception
	{
		RCPUtilities.initFactories();
		RCPAuthUtilities.initFactories();
		File dir = new File("config");
		dir.mkdirs();
		// SHA-256 of "geheim"
		Files.writeString(new File(dir, "users.properties").toPath(),
				"anna.password=add99b320cbd07af12d3f8c3b834e54e388abfde405d796084aded7b515b4bb7\n"
						+ "anna.permissions=lesen, export\n");
		sm = SessionManager.getInstance();
	}

	@Test
	public void authenticate()
	{
		assertNull(sm.authenticate("anna", "falsch".toCharArray()));
		assertNull(sm.authenticate("bert", "geheim".toCharArray()));
		assertNotNull(sm.authenticate("anna", "geheim".toCharArray()));
	}

	@Test
	public void expires() throws Exception
	{
		Session s = sm.authenticate("anna", "geheim".toCharArray());
		// The lifetime must run out within the five seconds the latch waits, or await returns
		// false and the test fails.
		s.setLifetime(300);
		CountDownLatch invalidated = new CountDownLatch(1);
		sm.addSessionListener(new SessionListener()
		{
			public void sessionStarted(SessionEvent evt)
			{
			}

			public void sessionInvalidated(SessionEvent evt)
			{
				invalidated.countDown();
			}
		});
		// The listener is registered before the session becomes interactive, so the invalidation
		// cannot be missed.
		sm.setInteractiveSession(s);
		PermissionType export = PermissionType.getFromString("export");
		assertTrue(SessionManager.isAccessAllowed(export));
		assertTrue(invalidated.await(5, TimeUnit.SECONDS));
		assertFalse(SessionManager.isAccessAllowed(export));
		assertNull(sm.getInteractiveSession());
	}
}
