/*
 * Static helpers: one removes deleted entries from a list in place, the other finds a string's
 * position in an array.
 */
package de.bramezo.util;

import java.util.List;

public class Utilities
{
	/**
	 * Removes the deleted entries from the list itself.
	 */
	public static void filterDeleted(List<?> list)
	{
		list.removeIf(o -> o instanceof IDeleteable && ((IDeleteable) o).isDeleted());
	}

	public static int indexOf(String[] array, String s)
	{
		for (int i = 0; i < array.length; i++)
		{
			if (array[i].equals(s))
			{
				return i;
			}
		}
		// No element equals the string, which includes an empty array.
		return -1;
	}
}
