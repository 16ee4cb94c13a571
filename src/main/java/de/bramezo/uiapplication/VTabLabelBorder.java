/*
 * Tab label border that paints its inset strips in the parent's background. For an error, warning
 * or info result it also paints a 12 by 12 icon at the top right corner.
 */
package de.bramezo.uiapplication;

import de.bramezo.validation.ValidationResult.ValidationResultType;
import de.bramezo.validation.ui.icons.ErrorIcon;
import de.bramezo.validation.ui.icons.InfoIcon;
import de.bramezo.validation.ui.icons.WarningIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.border.Border;

class VTabLabelBorder implements Border
{
  /**
   * The 12 pixel right inset leaves room for the icon; the insets are shared by all instances.
   */
  private static Insets insets = new Insets(3,0,0,12);
  private ValidationResultType result;

	public VTabLabelBorder()
  {
  }

	public Insets getBorderInsets(Component component)
	{
	  // A copy is returned so callers changing it cannot alter the shared insets.
	  return (Insets) insets.clone();
	}

	public boolean isBorderOpaque()
	{
	  return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Insets ins = getBorderInsets(c);
		// Needs a parent, whose background fills the strips.
		g.setColor(c.getParent().getBackground());
		g.fillRect(0, 0, ins.left, c.getHeight());
		g.fillRect(0, 0, c.getWidth(), ins.top);
		g.fillRect(c.getWidth() - ins.right, 0, ins.right, c.getHeight());
		g.fillRect(0, c.getHeight()-ins.bottom, c.getWidth(), ins.bottom);
		if(result != null)
		{
			Icon icon = null;
			if(result==ValidationResultType.FATAL)
			{
				g.setColor(Color.CYAN);
			}
			else if(result==ValidationResultType.ERROR)
			{
				g.setColor(Color.RED);
				icon = new ErrorIcon(12, 12);
			}
			else if(result==ValidationResultType.WARNING)
			{
				g.setColor(Color.YELLOW);
				icon = new WarningIcon(12, 12);
			}
			else if(result==ValidationResultType.INFO)
			{
				g.setColor(Color.BLUE);
				icon = new InfoIcon(12, 12);
			}
			else if(result==ValidationResultType.OK)
			{
			}
			if(icon != null)
			{
				// The icon sits one pixel in from the right edge at the top; for a width of 100 it
				// is drawn at x 87.
				icon.paintIcon(c, g, c.getWidth()-icon.getIconWidth()-1, 0);
			}
		}
	}

	public ValidationResultType getResult()
	{
	  return result;
	}

	public void setResult(ValidationResultType result)
	{
	  this.result = result;
	}
}
