package de.bramezo.authentication.rcp.service;

import de.bramezo.authentication.SessionManager;

public class RCPAuthUtilities
{
	/**
	 * Installs the SessionManager that SessionManager.getInstance() returns.
	 */
	public static void initFactories()
	{
		// Replaces any installed manager; its listeners and session are not carried over.
		SessionManager.setInstance(new SessionManager());
	}
}
