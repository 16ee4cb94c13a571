package de.bramezo.util.progress;

import java.beans.PropertyChangeListener;

/**
 * Holds the listener that long tasks report their progress to.
 */
public class ProgressUtilities
{
	/**
	 * Shared by the whole program. It is null until set, and setting it again replaces the earlier
	 * listener.
	 */
	private static PropertyChangeListener defaultListener;

	public static void setDefaultListener(PropertyChangeListener listener)
	{
		defaultListener = listener;
	}

	public static PropertyChangeListener getDefaultListener()
	{
		return defaultListener;
	}
}
