/*
 * Binds a DateField to a Date value, reading with getDate and writing with setDate whenever either
 * side changes.
 */
package de.bramezo.validation.ui;

import de.bramezo.gui.DateField;
import de.bramezo.validation.ValidateableObject;

import java.util.Date;

public class VDateField extends DateField implements ValidateableComponent<ValidateableObject<Date>>
{
	private final FieldBinding<Date> binding = new FieldBinding<>(this, this::getDate, this::setDate);

	@Override
	public ValidateableObject<Date> getValidateableObject()
	{
		return binding.object;
	}

	@Override
	public void setValidateableObject(ValidateableObject<Date> object)
	{
		binding.bind(object);
	}
}
