package de.bramezo.util.rcp;

import java.util.HashMap;
import java.util.Map;

/**
 * Locks by key within the program: a key locked by one thread cannot be locked by another until
 * it is unlocked.
 */
public class ObjectLock
{
	private static final ObjectLock INSTANCE = new ObjectLock();
	private final Map<String, Thread> locks = new HashMap<String, Thread>();

	public static ObjectLock getInstance()
	{
		return INSTANCE;
	}

	public synchronized void lock(String key)
	{
		// Locking again from the thread that holds the key succeeds. The lock is reentrant but not
		// counted, so one unlock releases it.
		Thread owner = locks.putIfAbsent(key, Thread.currentThread());
		if (owner != null && owner != Thread.currentThread())
		{
			throw new IllegalStateException("Object is locked: " + key);
		}
	}

	/**
	 * Without force only the thread holding the lock releases it.
	 */
	public synchronized void unlock(String key, boolean force)
	{
		if (force || locks.get(key) == Thread.currentThread())
		{
			locks.remove(key);
		}
	}
}
