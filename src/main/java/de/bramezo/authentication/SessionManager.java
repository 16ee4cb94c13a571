/*
 * Turns a user name and password into a Session, makes one session the interactive one, and ends
 * it once it sits idle too long. authenticate builds the session from config/users.properties;
 * setInteractiveSession installs it, tells listeners and starts a one-second timer; checkExpiry,
 * run by that timer, clears an expired session and tells listeners again. isAccessAllowed and
 * keepSessionAlive both act on whichever session is currently interactive.
 */
package de.bramezo.authentication;

import de.bramezo.configuration.Configuration;
import de.bramezo.configuration.ConfigurationFactory;

import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * Logs users in against config/users.properties (or natively) and invalidates the interactive
 * session when it is not kept alive within its lifetime.
 */
public class SessionManager
{
	private static SessionManager instance;

	/**
	 * A copy-on-write list, so a listener may add listeners while an event is being delivered.
	 */
	private final List<SessionListener> listeners = new CopyOnWriteArrayList<SessionListener>();
	private final Timer timer = new Timer(1000, e -> checkExpiry());
	private volatile Session interactive;
	private boolean allowNative;

	public static SessionManager getInstance()
	{
		return instance;
	}

	public static void setInstance(SessionManager manager)
	{
		instance = manager;
	}

	/** True only when the interactive session's user holds the permission. */
	public static boolean isAccessAllowed(PermissionType p)
	{
		Session s = instance == null ? null : instance.interactive;
		return s != null && s.hasPermission(p);
	}

	public void keepSessionAlive()
	{
		Session s = interactive;
		if (s != null)
		{
			s.touch();
		}
	}

	public void addSessionListener(SessionListener l)
	{
		listeners.add(l);
	}

	public void setAllowNative(boolean allowNative)
	{
		this.allowNative = allowNative;
	}

	/**
	 * A null password means native login (the OS user, if allowed). Returns null when refused.
	 */
	public Session authenticate(String user, char[] password)
	{
		if (user == null)
		{
			return null;
		}
		Configuration users = ConfigurationFactory.getInstance().getConfiguration("users");
		// Native login succeeds only when allowed and the name equals the OS user; otherwise the
		// password hash must equal "<user>.password", and a missing entry refuses the login.
		if (password == null ? !allowNative || !user.equals(System.getProperty("user.name"))
				: !hash(password).equals(users.getString(user + ".password", null)))
		{
			return null;
		}
		Set<PermissionType> perms = new HashSet<PermissionType>();
		// Permissions come from a comma list with blanks skipped: "read, ,write" gives read and
		// write.
		for (String p : users.getString(user + ".permissions", "").split(","))
		{
			if (!p.trim().isEmpty())
			{
				perms.add(PermissionType.getFromString(p.trim()));
			}
		}
		// Defaults to 1800000 ms, which is thirty minutes.
		long lifetime = ConfigurationFactory.getInstance().getConfiguration("application")
				.getLong("sessionLifetime", 1800000L);
		return new Session(user, perms, lifetime);
	}

	public Session getInteractiveSession()
	{
		return interactive;
	}

	/** Makes the session the current one and fires sessionStarted. */
	public void setInteractiveSession(Session s)
	{
		interactive = s;
		// Passing null clears the session without firing an event or stopping the timer; the timer
		// then finds no session and does nothing.
		if (s != null)
		{
			s.touch();
			SessionEvent evt = new SessionEvent(this, s);
			for (SessionListener l : listeners)
			{
				l.sessionStarted(evt);
			}
			timer.start();
		}
	}

	private void checkExpiry()
	{
		// Reads the field once so the test and the event concern the same session.
		Session s = interactive;
		if (s != null && s.isExpired(System.currentTimeMillis()))
		{
			// Cleared before listeners run, so during sessionInvalidated getInteractiveSession
			// already returns null.
			interactive = null;
			timer.stop();
			SessionEvent evt = new SessionEvent(this, s);
			for (SessionListener l : listeners)
			{
				l.sessionInvalidated(evt);
			}
		}
	}

	private static String hash(char[] password)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(StandardCharsets.UTF_8.encode(CharBuffer.wrap(password)));
			// Stored passwords must be the lowercase hex SHA-256 of the UTF-8 password, 64
			// characters.
			return HexFormat.of().formatHex(md.digest());
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
