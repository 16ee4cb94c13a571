package de.bramezo.gui;

import java.awt.Component;
import java.awt.Container;

public class SwingUtils
{
	/** The index of component among the children of container, -1 when it is none of them. */
	public static int indexOf(Container container, Component component)
	{
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			// Compares identity, not equals, so only that instance counts.
			if (container.getComponent(i) == component)
			{
				return i;
			}
		}
		return -1;
	}
}
