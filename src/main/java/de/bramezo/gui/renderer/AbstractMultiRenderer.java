package de.bramezo.gui.renderer;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows toString(T) per row and marks the rows held in the selected elements (bold with a check mark).
 */
public abstract class AbstractMultiRenderer<T> extends DefaultListCellRenderer
{
	private List<T> selectedElements;

	public abstract String toString(T object);

	/** The list is read on every paint, so later changes to it show after a repaint. */
	public void setSelectedElements(List<T> elements)
	{
		selectedElements = elements;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// The default renderer sets colours, font and selection look first; only the text and
		// boldness are changed afterwards.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		String text = toString((T) value);
		// Membership is decided by equals; a null list marks no row.
		if (selectedElements != null && selectedElements.contains(value))
		{
			text = "\u2713 " + text;
			// The super call resets the font for every row, so bold does not carry over to
			// unmarked rows.
			setFont(getFont().deriveFont(Font.BOLD));
		}
		setText(text);
		return this;
	}
}
