package de.bramezo.opa;

/**
 * An object or setting that the entity manager cannot handle.
 */
public class ConfigurationException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Thrown by getCacheKey for an object that is not an entity.
	 */
	public ConfigurationException(String message)
	{
		super(message);
	}
}
