/*
 * A multi-line text area bound to a String value: each insertion or removal sets the value, and
 * the background turns light red while the result is ERROR.
 */
package de.bramezo.validation.ui;

import de.bramezo.validation.ValidateableObject;

import javax.swing.JTextArea;

public class VTextArea extends JTextArea implements ValidateableComponent<ValidateableObject<String>>
{
	private final FieldBinding<String> binding = new FieldBinding<>(this, this::getText, this::setText);

	public VTextArea(int rows, int columns)
	{
		super(rows, columns);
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
