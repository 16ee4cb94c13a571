package de.bramezo.validation.objects;

import de.bramezo.validation.ValidateableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A validateable list; adding or removing an element tells the listeners.
 */
public class VList<T> extends ValidateableObject<List<T>>
{
	private static final long serialVersionUID = 1L;

	public void add(T element)
	{
		// A null list is replaced by a new one, so the first add makes the value non-null.
		List<T> list = isNotNull() ? getValue() : new ArrayList<T>();
		list.add(element);
		setValue(list);
	}

	public void remove(T element)
	{
		if (isNotNull())
		{
			getValue().remove(element);
			// Setting the same list again marks it modified and tells the listeners.
			setValue(getValue());
		}
	}
}
