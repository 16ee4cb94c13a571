package de.bramezo.application.keywords;

/**
 * Gives the text for a form-letter keyword, or null when it does not know the keyword.
 */
public interface KeywordReplacer
{
	/**
	 * context is the caller's object; the default replacer ignores it.
	 */
	String replace(String key, Object context);
}
