/*
 * Paints a blue disc with the dot and stem of an "i".
 */
package de.bramezo.validation.ui.icons;

import de.bramezo.gui.icons.DrawnIcon;

import java.awt.Color;
import java.awt.Graphics2D;

/** A blue circle with a white "i". */
public class InfoIcon extends DrawnIcon
{
	public InfoIcon(int w, int h)
	{
		super(w, h);
	}

	@Override
	protected void paint(Graphics2D g)
	{
		disc(g, new Color(30, 90, 200));
		// A stroke only 0.01 long gives the dot above the stem.
		line(g, 0.5, 0.26, 0.5, 0.27);
		line(g, 0.5, 0.45, 0.5, 0.76);
	}
}
