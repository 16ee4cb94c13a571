/*
 * Stores a user, its permissions and an idle timeout, measured from the last touch.
 */
package de.bramezo.authentication;

import java.util.Set;

/**
 * A logged-in user with its permissions; it expires when not used within its lifetime (ms).
 */
public class Session
{
	private final String user;
	private final Set<PermissionType> permissions;
	private volatile long lifetime;
	/**
	 * Volatile because the expiry timer reads these while other threads may touch or change the
	 * lifetime.
	 */
	private volatile long lastAccess = System.currentTimeMillis();

	Session(String user, Set<PermissionType> permissions, long lifetime)
	{
		this.user = user;
		this.permissions = permissions;
		this.lifetime = lifetime;
	}

	public String getUser()
	{
		return user;
	}

	public void setLifetime(long ms)
	{
		lifetime = ms;
	}

	boolean hasPermission(PermissionType p)
	{
		return permissions.contains(p);
	}

	void touch()
	{
		lastAccess = System.currentTimeMillis();
	}

	boolean isExpired(long now)
	{
		// Expired only when strictly more than lifetime ms have passed: with lifetime 1800000, an
		// idle time of 1800000 still counts as alive.
		return now - lastAccess > lifetime;
	}
}
