package de.bramezo.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A GridBagLayout grid of n columns filled left to right, row by row; children stay direct children.
 */
public class PartitionedPanel extends JPanel
{
	private final int columns;
	private int row;
	private int col;
	/**
	 * Left inset in pixels for components added after a change.
	 */
	private int indent = 2;

	public PartitionedPanel()
	{
		this(2);
	}

	public PartitionedPanel(int columns)
	{
		super(new GridBagLayout());
		this.columns = columns;
	}

	@Override
	public Component add(Component c)
	{
		add(c, GridBagConstraints.NONE, 1, 1, 0.0, 0.0);
		return c;
	}

	public void add(Component c, int fill, int gridwidth, int gridheight)
	{
		add(c, fill, gridwidth, gridheight, 0.0, 0.0);
	}

	public void add(Component c, int fill, int gridwidth, int gridheight, double weightx, double weighty)
	{
		// A component wider than the space left starts a new row; at column 0 it is placed even
		// when wider than the grid.
		if (col > 0 && col + gridwidth > columns)
		{
			breakRow();
		}
		super.add(c, new GridBagConstraints(col, row, gridwidth, gridheight, weightx, weighty,
				GridBagConstraints.WEST, fill, new Insets(2, indent, 2, 2), 0, 0));
		// Panels that grow while they show (condition panels) must lay out again.
		revalidate();
		// With 2 columns, two width-1 adds fill row 0 and the next one starts row 1.
		col += gridwidth;
		if (col >= columns)
		{
			breakRow();
		}
	}

	/** Adds a full-width row holding a bold label underlined by a line. */
	public void addSeparator(String text)
	{
		// A separator always starts a fresh row and, spanning all columns, ends it too.
		breakRow();
		JLabel label = new JLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		add(label, GridBagConstraints.HORIZONTAL, columns, 1, 0.0, 0.0);
	}

	public void breakRow()
	{
		// Does nothing at the start of a row, so repeated breaks add no empty rows.
		if (col > 0)
		{
			row++;
			col = 0;
		}
	}

	public void setIndentSize(int px)
	{
		indent = px;
	}
}
