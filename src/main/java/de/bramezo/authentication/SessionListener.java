package de.bramezo.authentication;

import java.util.EventListener;

/**
 * Told when the interactive session starts or is invalidated.
 */
public interface SessionListener extends EventListener
{
	/**
	 * Called after the session has become the interactive one.
	 */
	void sessionStarted(SessionEvent evt);

	/**
	 * Called after the session was cleared, on the Swing event thread.
	 */
	void sessionInvalidated(SessionEvent evt);
}
