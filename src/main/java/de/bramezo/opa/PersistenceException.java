/*
 * A checked exception that carries a message about the failed database operation together with its
 * cause.
 */
package de.bramezo.opa;

/**
 * A failed database access.
 */
public class PersistenceException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PersistenceException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
