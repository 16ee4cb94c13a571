package de.bramezo.application.export;

/**
 * Matches when all child conditions match; without children it matches everything.
 */
public class AndCondition extends ConditionList
{
	private static final long serialVersionUID = 1L;

	@Override
	public boolean matches(Object entity)
	{
		// allMatch is true on an empty list and stops at the first miss.
		return getConditions().stream().allMatch(c -> c.matches(entity));
	}
}
