package de.bramezo.validation;

/**
 * The state of a validateable object; the types are ordered from the most to the least severe.
 */
public class ValidationResult
{
	public enum ValidationResultType
	{
		/**
		 * Keep this order. Comparing by ordinal finds the most severe, and a lower ordinal is
		 * worse.
		 */
		FATAL, ERROR, WARNING, INFO, OK
	}

	private final ValidationResultType type;

	public ValidationResult(ValidationResultType type)
	{
		this.type = type;
	}

	public ValidationResultType getType()
	{
		return type;
	}
}
