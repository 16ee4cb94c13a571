/*
 * Wraps a java.util.logging Logger named after a class and maps debug, warn and error to FINE,
 * WARNING and SEVERE.
 */
package de.bramezo.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thin wrapper over java.util.logging with the levels the application uses.
 */
public class Log
{
	private final Logger logger;

	private Log(Logger logger)
	{
		this.logger = logger;
	}

	public static Log getLogger(Class<?> type)
	{
		return new Log(Logger.getLogger(type.getName()));
	}

	public void debug(String message)
	{
		logger.fine(message);
	}

	public void warn(String message, Throwable t)
	{
		logger.log(Level.WARNING, message, t);
	}

	public void error(String message, Throwable t)
	{
		logger.log(Level.SEVERE, message, t);
	}

	public void log(Throwable t)
	{
		// String.valueOf turns a null exception message into the text "null" instead of failing.
		error(String.valueOf(t.getMessage()), t);
	}
}
