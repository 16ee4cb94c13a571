/*
 * Binds a TimeField to a Time value, reading with getTime and writing with setTime whenever either
 * side changes.
 */
package de.bramezo.validation.ui;

import de.bramezo.gui.TimeField;
import de.bramezo.util.Time;
import de.bramezo.validation.ValidateableObject;

public class VTimeField extends TimeField implements ValidateableComponent<ValidateableObject<Time>>
{
	private final FieldBinding<Time> binding = new FieldBinding<>(this, this::getTime, this::setTime);

	@Override
	public ValidateableObject<Time> getValidateableObject()
	{
		return binding.object;
	}

	@Override
	public void setValidateableObject(ValidateableObject<Time> object)
	{
		binding.bind(object);
	}
}
