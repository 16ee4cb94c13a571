/*
 * Draws a titled border with an add icon in its top right corner and tests whether a mouse event
 * falls on that icon, so a panel can react to clicks on its own border.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.gui.icons.AddIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.border.TitledBorder;

public class AddTitledBorder extends TitledBorder
{
	public AddTitledBorder(String text)
	{
	    super(text);
	}

	private AddIcon icon;
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height)
	{
		super.paintBorder(c, g, x, y, width, height);
		int size = c.getFont().getSize() + 2;
		// The icon is created lazily on first paint, so calling setEnabled before then has no
		// effect.
		if (icon == null)
		{
			icon = new AddIcon(size, size);
		}
		icon.paintIcon(c, g, width - size - 5, 0);
	}
	
	public void setEnabled(boolean b)
	{
		if (icon != null)
		{
			icon.setEnabled(b);
		}
	}
	
	public boolean isAddIconClicked(MouseEvent evt)
	{
		int size = ((Component) evt.getSource()).getFont().getSize() + 2;
		int width = ((Component) evt.getSource()).getSize().width;
		int x = evt.getX();
		int y = evt.getY();
		// The icon edge is the font size plus 2. With font 12 the edge is 14, and on a 200 wide
		// component the icon starts at x 181, so a click counts when y is under 14 and x is over
		// 181.
		if (y < size && x > width - size - 5)
		{
			return true;
		}
		return false;
	}
}
