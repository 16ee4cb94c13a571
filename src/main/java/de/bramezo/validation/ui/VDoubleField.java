/*
 * Binds a numeric field to a Double value: typed text is read with a comma taken as a point, and
 * values are written rounded to two places.
 */
package de.bramezo.validation.ui;

import de.bramezo.gui.ENumericField;
import de.bramezo.validation.ValidateableObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A field of a number with two decimal places (point or comma) bound to a double value.
 */
public class VDoubleField extends ENumericField implements ValidateableComponent<ValidateableObject<Double>>
{
	/**
	 * Writing gives "3.46" for 3.456 (HALF_UP), "2.5" for 2.5 and "100" for 100.0, because
	 * trailing zeros are stripped and toPlainString avoids 1E+2.
	 */
	private final FieldBinding<Double> binding = new FieldBinding<>(this, () -> FieldBinding.parse(Double::valueOf, getText().replace(',', '.')), v -> setText(v == null ? "" : BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));

	public VDoubleField(int columns)
	{
		super(columns);
		setDecimalPointNumber(2);
	}

	@Override
	public ValidateableObject<Double> getValidateableObject()
	{
		return binding.object;
	}

	@Override
	public void setValidateableObject(ValidateableObject<Double> object)
	{
		binding.bind(object);
	}
}
