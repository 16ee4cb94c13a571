package de.bramezo.application.export;

/**
 * Matches when any child condition matches; without children it matches nothing.
 */
public class OrCondition extends ConditionList
{
	private static final long serialVersionUID = 1L;

	@Override
	public boolean matches(Object entity)
	{
		// anyMatch is false on an empty list and stops at the first hit.
		return getConditions().stream().anyMatch(c -> c.matches(entity));
	}
}
