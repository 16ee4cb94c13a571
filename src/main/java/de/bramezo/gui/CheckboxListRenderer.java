package de.bramezo.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a list row as a check box, checked when the row is selected.
 */
public class CheckboxListRenderer extends JCheckBox implements ListCellRenderer<Object>
{
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		setText(value == null ? "" : value.toString());
		// The check mark mirrors the selection, which CheckBoxList toggles per click.
		setSelected(isSelected);
		setBackground(list.getBackground());
		setForeground(list.getForeground());
		setFont(list.getFont());
		setEnabled(list.isEnabled());
		// One component is reused for every row, so every property is set on every call.
		return this;
	}
}
