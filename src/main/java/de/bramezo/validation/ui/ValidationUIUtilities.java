/*
 * Collects the validateable components of a Swing tree by depth-first recursion, each parent
 * before its children.
 */
package de.bramezo.validation.ui;

import de.bramezo.validation.ValidateableObject;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

public class ValidationUIUtilities
{
	/**
	 * Every ValidateableComponent in the component's tree, the component itself included.
	 */
	public static List<ValidateableComponent<? extends ValidateableObject<?>>> getValidateableComponents(Component component)
	{
		List<ValidateableComponent<? extends ValidateableObject<?>>> result = new ArrayList<>();
		if (component instanceof ValidateableComponent)
		{
			result.add((ValidateableComponent<?>) component);
		}
		if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				// Recursion also enters the children of validateable components, so fields inside
				// a validateable panel are returned as well.
				result.addAll(getValidateableComponents(child));
			}
		}
		return result;
	}
}
