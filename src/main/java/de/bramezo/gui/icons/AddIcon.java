/*
 * Paints a green disc with a white plus whose arms run from 27% to 73% of the icon's width and
 * height.
 */
package de.bramezo.gui.icons;

import java.awt.Color;
import java.awt.Graphics2D;

/** A green round plus. */
public class AddIcon extends DrawnIcon
{
	public AddIcon(int w, int h)
	{
		super(w, h);
	}

	@Override
	protected void paint(Graphics2D g)
	{
		// disc() leaves white as the current colour, so both strokes are drawn white.
		disc(g, new Color(40, 150, 40));
		line(g, 0.27, 0.5, 0.73, 0.5);
		line(g, 0.5, 0.27, 0.5, 0.73);
	}
}
