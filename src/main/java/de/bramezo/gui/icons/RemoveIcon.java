/*
 * Paints a red disc with one white horizontal bar. On a 16-pixel icon the bar runs from 4.32 to
 * 11.68.
 */
package de.bramezo.gui.icons;

import java.awt.Color;
import java.awt.Graphics2D;

/** A red round minus. */
public class RemoveIcon extends DrawnIcon
{
	public RemoveIcon(int w, int h)
	{
		super(w, h);
	}

	@Override
	protected void paint(Graphics2D g)
	{
		disc(g, new Color(200, 30, 30));
		line(g, 0.27, 0.5, 0.73, 0.5);
	}
}
