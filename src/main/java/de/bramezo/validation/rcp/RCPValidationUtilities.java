package de.bramezo.validation.rcp;

import de.bramezo.validation.ValidateableObject;

import java.lang.reflect.Field;

public class RCPValidationUtilities
{
	/**
	 * Takes each validateable object held in a field of the object, or of its super classes, as
	 * saved.
	 */
	public static void applyValidateableObjects(Object obj)
			throws IllegalAccessException
	{
		// Walks up to Object, so private fields of super classes are reached too. Fields holding
		// null are skipped.
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
		{
			for (Field f : c.getDeclaredFields())
			{
				if (ValidateableObject.class.isAssignableFrom(f.getType()))
				{
					f.setAccessible(true);
					ValidateableObject<?> vo = (ValidateableObject<?>) f.get(obj);
					if (vo != null)
					{
						vo.apply();
					}
				}
			}
		}
	}
}
