package de.bramezo.trizia.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open workbench windows; the program runs until the last one has exited.
 */
public class Workbench
{
	private static final Workbench INSTANCE = new Workbench();
	private final List<WorkbenchWindow> windows = new ArrayList<WorkbenchWindow>();

	public static Workbench getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The window opened last that has not exited; null when there is none.
	 */
	public static WorkbenchWindow getActiveWindow()
	{
		// Locks the instance because opened and exited change the list under the same lock.
		synchronized (INSTANCE)
		{
			return INSTANCE.windows.isEmpty() ? null : INSTANCE.windows.get(INSTANCE.windows.size() - 1);
		}
	}

	synchronized void opened(WorkbenchWindow window)
	{
		windows.add(window);
	}

	synchronized void exited(WorkbenchWindow window)
	{
		// Removing a window that is not in the list changes nothing.
		windows.remove(window);
		// Wakes waitOnExit so it rechecks whether windows remain.
		notifyAll();
	}

	/**
	 * Blocks until the last workbench window has exited.
	 */
	public synchronized void waitOnExit()
			throws InterruptedException
	{
		// Loops because a wakeup may come from a window that was not the last, or be spurious.
		while (!windows.isEmpty())
		{
			wait();
		}
	}
}
