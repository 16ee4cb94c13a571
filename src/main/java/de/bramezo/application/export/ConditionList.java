/*
 * Holds the child conditions that AndCondition and OrCondition evaluate; getConditions hands out
 * the live list, so changes made through it or through add and remove alter what later matching
 * sees.
 */
package de.bramezo.application.export;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition made of child conditions.
 */
abstract class ConditionList extends AbstractCondition
{
	private static final long serialVersionUID = 1L;
	private final List<AbstractCondition> conditions = new ArrayList<AbstractCondition>();

	public List<AbstractCondition> getConditions()
	{
		return conditions;
	}

	public void add(AbstractCondition condition)
	{
		conditions.add(condition);
	}

	public void remove(AbstractCondition condition)
	{
		conditions.remove(condition);
	}
}
