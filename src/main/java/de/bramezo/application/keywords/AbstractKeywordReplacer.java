/*
 * Supplies one shared default replacer that fills in today's date and the current interactive
 * session's user name, answering null for any other keyword.
 */
package de.bramezo.application.keywords;

import de.bramezo.authentication.Session;
import de.bramezo.authentication.SessionManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Base of keyword replacers; the default answers DATUM (today) and BENUTZER (the session's user).
 */
public abstract class AbstractKeywordReplacer implements KeywordReplacer
{
	private static final KeywordReplacer DEFAULT = new AbstractKeywordReplacer()
	{
		public String replace(String key, Object context)
		{
			// Keys match regardless of case; the date uses the day.month.year pattern with
			// two-digit day and month.
			if ("DATUM".equalsIgnoreCase(key))
			{
				return LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
			}
			SessionManager sm = SessionManager.getInstance();
			// SessionManager.getInstance is null until setInstance runs, so both it and the
			// session are checked before reading the user.
			Session s = sm == null ? null : sm.getInteractiveSession();
			return "BENUTZER".equalsIgnoreCase(key) && s != null ? s.getUser() : null;
		}
	};

	public static KeywordReplacer getInstance()
	{
		return DEFAULT;
	}
}
