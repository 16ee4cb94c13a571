/*
 * A check box bound to a Boolean value: clicking sets the value, and null shows as unchecked.
 */
package de.bramezo.validation.ui;

import de.bramezo.validation.ValidateableObject;

import javax.swing.JCheckBox;

public class VCheckBox extends JCheckBox implements ValidateableComponent<ValidateableObject<Boolean>>
{
	private final FieldBinding<Boolean> binding = new FieldBinding<>(this, this::isSelected, v -> setSelected(Boolean.TRUE.equals(v)));

	public VCheckBox()
	{
		// setSelected fires no action event, so only user clicks reach edited.
		addActionListener(e -> binding.edited());
	}

	@Override
	public ValidateableObject<Boolean> getValidateableObject()
	{
		return binding.object;
	}

	@Override
	public void setValidateableObject(ValidateableObject<Boolean> object)
	{
		binding.bind(object);
	}
}
