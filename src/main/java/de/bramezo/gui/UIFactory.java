/*
 * Builds a button that shows only the given icon, with a one-pixel margin on every side so the
 * button stays tight around it.
 */
package de.bramezo.gui;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

public class UIFactory
{
	public static JButton createIconOnlyButton(Icon icon)
	{
		JButton button = new JButton(icon);
		button.setMargin(new Insets(1, 1, 1, 1));
		return button;
	}
}
