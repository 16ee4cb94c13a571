/*
 * Shows a VList's elements in a scrolled list above three buttons with the action commands ADD,
 * EDIT and REMOVE. The panel never changes the list itself: callers register one listener on all
 * buttons, read the selected element and change the VList. The VList's setValue then refills the
 * model through the binding.
 */
package de.bramezo.validation.ui;

import de.bramezo.validation.objects.VList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionListener;

/**
 * The elements of a VList with buttons firing the commands ADD, EDIT and REMOVE; follows the
 * list's changes.
 */
public class VModifiableList<T> extends JPanel implements ValidateableComponent<VList<T>>
{
	private final DefaultListModel<T> model = new DefaultListModel<>();
	private final JList<T> list = new JList<>(model);
	private final JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 5));
	/**
	 * VList.add and remove change the same list object before setValue, so the reader must return
	 * a copy of the model; compared with that copy, the changed list differs and fill runs.
	 */
	private final FieldBinding<List<T>> binding = new FieldBinding<>(this, () -> Collections.list(model.elements()), this::fill);

	public VModifiableList()
	{
		super(new BorderLayout(5, 5));
		add(new JScrollPane(list));
		add(buttons, BorderLayout.SOUTH);
		// Each entry is a button text and an action command separated by a colon; the text before
		// it is shown, the part after it becomes the command.
		for (String text : new String[] { "Hinzuf\u00fcgen:ADD", "Bearbeiten:EDIT", "Entfernen:REMOVE" })
		{
			JButton button = new JButton(text.split(":")[0]);
			button.setActionCommand(text.split(":")[1]);
			buttons.add(button);
		}
	}

	private void fill(List<T> values)
	{
		model.clear();
		if (values != null)
		{
			model.addAll(values);
		}
	}

	public void addActionListener(ActionListener l)
	{
		if (l != null)
		{
			for (Component button : buttons.getComponents())
			{
				((AbstractButton) button).addActionListener(l);
			}
		}
	}

	public void setCellRenderer(ListCellRenderer<? super T> renderer)
	{
		list.setCellRenderer(renderer);
	}

	public void addListSelectionListener(ListSelectionListener l)
	{
		list.addListSelectionListener(l);
	}

	public T getSelectedItem()
	{
		return list.getSelectedValue();
	}

	@Override
	@SuppressWarnings("unchecked")
	public VList<T> getValidateableObject()
	{
		return (VList<T>) binding.object;
	}

	@Override
	public void setValidateableObject(VList<T> object)
	{
		binding.bind(object);
	}
}
