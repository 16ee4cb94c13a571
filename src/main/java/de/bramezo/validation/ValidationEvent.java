package de.bramezo.validation;

import java.util.EventObject;

/**
 * Sent by a validateable object whenever its value changes; the source is that object.
 */
public class ValidationEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * The source is the changed object itself, returned by getSource().
	 */
	public ValidationEvent(ValidateableObject<?> source)
	{
		super(source);
	}
}
