/*
 * A single-line text field bound to a String value: each document change sets the value, so an
 * empty mandatory field turns light red at once.
 */
package de.bramezo.validation.ui;

import de.bramezo.validation.ValidateableObject;

import javax.swing.JTextField;

public class VTextField extends JTextField implements ValidateableComponent<ValidateableObject<String>>
{
	private final FieldBinding<String> binding = new FieldBinding<>(this, this::getText, this::setText);

	public VTextField(int columns)
	{
		super(columns);
	}

	@Override
	public ValidateableObject<String> getValidateableObject()
	{
		return binding.object;
	}

	@Override
	public void setValidateableObject(ValidateableObject<String> object)
	{
		binding.bind(object);
	}
}
