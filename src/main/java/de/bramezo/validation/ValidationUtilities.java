package de.bramezo.validation;

public class ValidationUtilities
{
	/**
	 * The most severe result of the objects; null when there are none.
	 */
	public static ValidationResult getMostImportantValidationResult(ValidateableObject<?>[] objects)
	{
		ValidationResult worst = null;
		for (ValidateableObject<?> object : objects)
		{
			ValidationResult res = object.getResult();
			// A lower ordinal is more severe. On ties the earlier object's result is kept, and an
			// empty array gives null.
			if (worst == null || res.getType().compareTo(worst.getType()) < 0)
			{
				worst = res;
			}
		}
		return worst;
	}
}
