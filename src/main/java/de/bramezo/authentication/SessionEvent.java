package de.bramezo.authentication;

import java.util.EventObject;

/**
 * Tells a SessionListener which session started or was invalidated.
 */
public class SessionEvent extends EventObject
{
	/**
	 * Transient: the session is not serialized with the event and is null after deserialization.
	 */
	private final transient Session session;

	public SessionEvent(SessionManager source, Session session)
	{
		super(source);
		this.session = session;
	}

	public Session getSession()
	{
		return session;
	}
}
