/*
 * Paints a filled triangle with its apex at the top centre, then an exclamation mark from two
 * vertical strokes.
 */
package de.bramezo.validation.ui.icons;

import de.bramezo.gui.icons.DrawnIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/** A yellow triangle with a black "!". */
public class WarningIcon extends DrawnIcon
{
	public WarningIcon(int w, int h)
	{
		super(w, h);
	}

	@Override
	protected void paint(Graphics2D g)
	{
		int w = getIconWidth();
		int h = getIconHeight();
		Path2D.Double triangle = new Path2D.Double();
		// The corners sit half a pixel inside the icon's edges.
		triangle.moveTo(w / 2.0, 0.5);
		triangle.lineTo(w - 0.5, h - 0.5);
		triangle.lineTo(0.5, h - 0.5);
		triangle.closePath();
		g.setColor(tone(new Color(250, 200, 0)));
		g.fill(triangle);
		g.setColor(Color.BLACK);
		line(g, 0.5, 0.38, 0.5, 0.62);
		line(g, 0.5, 0.82, 0.5, 0.83);
	}
}
