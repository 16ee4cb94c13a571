/*
 * Paints a red disc and two crossing diagonals with DrawnIcon's disc and line helpers.
 */
package de.bramezo.validation.ui.icons;

import de.bramezo.gui.icons.DrawnIcon;

import java.awt.Color;
import java.awt.Graphics2D;

/** A red circle with a white cross. */
public class ErrorIcon extends DrawnIcon
{
	public ErrorIcon(int w, int h)
	{
		super(w, h);
	}

	@Override
	protected void paint(Graphics2D g)
	{
		disc(g, new Color(210, 30, 30));
		line(g, 0.32, 0.32, 0.68, 0.68);
		line(g, 0.68, 0.32, 0.32, 0.68);
	}
}
