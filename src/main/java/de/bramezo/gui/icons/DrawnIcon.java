package de.bramezo.gui.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.Icon;

/**
 * An icon drawn antialiased by its subclass; grey when disabled.
 */
public abstract class DrawnIcon implements Icon
{
	private final int width;
	private final int height;
	private boolean enabled = true;

	protected DrawnIcon(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/** Draws the icon into the box (0, 0, width, height). */
	protected abstract void paint(Graphics2D g);

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Paints on a copy so that the translation, hints and stroke do not leak into the caller's
		// Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The stroke is a seventh of the smaller side, but at least 1.5: 16x16 gives about 2.29,
		// 8x8 gives 1.5.
		g2.setStroke(new BasicStroke(Math.max(1.5f, Math.min(width, height) / 7f), BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		paint(g2);
		g2.dispose();
	}

	/** The color itself, or grey when disabled. */
	protected Color tone(Color color)
	{
		return enabled ? color : Color.GRAY;
	}

	/** Fills the round icon area with the color and switches to white. */
	protected void disc(Graphics2D g, Color color)
	{
		g.setColor(tone(color));
		g.fill(new Ellipse2D.Double(0, 0, width, height));
		// Later lines are always white, even when disabled; only the disc turns grey.
		g.setColor(Color.WHITE);
	}

	/** Draws a line between points given as fractions of the icon size. */
	protected void line(Graphics2D g, double x1, double y1, double x2, double y2)
	{
		g.draw(new Line2D.Double(x1 * width, y1 * height, x2 * width, y2 * height));
	}

	/**
	 * Takes effect on the next paint; the icon does not repaint itself.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public int getIconWidth()
	{
		return width;
	}

	@Override
	public int getIconHeight()
	{
		return height;
	}
}
