/*
 * Shows a bold, shaded title bar at the top and one exchangeable component below it.
 */
package de.bramezo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A bold help title line over one component.
 */
public class TitledPanel extends JPanel
{
	private final JLabel title = new JLabel();
	private Component component;

	public TitledPanel()
	{
		super(new BorderLayout());
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		// Opaque so the light background colour is painted.
		title.setOpaque(true);
		title.setBackground(new Color(255, 255, 230));
		title.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
				BorderFactory.createEmptyBorder(6, 8, 6, 8)));
		add(title, BorderLayout.NORTH);
	}

	public void setText(String text)
	{
		title.setText(text);
	}

	public void setComponent(Component c)
	{
		// Drops the previous component so the centre holds only the new one.
		if (component != null)
		{
			remove(component);
		}
		component = c;
		add(c, BorderLayout.CENTER);
		// Lays out and repaints again, since the children change while the panel may be showing.
		revalidate();
		repaint();
	}
}
