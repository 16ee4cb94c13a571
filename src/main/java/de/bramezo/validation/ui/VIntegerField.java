package de.bramezo.validation.ui;

import de.bramezo.gui.ENumericField;
import de.bramezo.validation.ValidateableObject;

/**
 * A whole-number field bound to an integer value; text that is no number gives null.
 */
public class VIntegerField extends ENumericField implements ValidateableComponent<ValidateableObject<Integer>>
{
	/**
	 * The text is trimmed before parsing. Text that is no number, or lies beyond the int range,
	 * gives null.
	 */
	private final FieldBinding<Integer> binding = new FieldBinding<>(this, () -> FieldBinding.parse(Integer::valueOf, getText()), v -> setText(v == null ? "" : v.toString()));

	public VIntegerField(int columns)
	{
		super(columns);
		setDecimalPointNumber(0);
	}

	@Override
	public ValidateableObject<Integer> getValidateableObject()
	{
		return binding.object;
	}

	@Override
	public void setValidateableObject(ValidateableObject<Integer> object)
	{
		binding.bind(object);
	}
}
