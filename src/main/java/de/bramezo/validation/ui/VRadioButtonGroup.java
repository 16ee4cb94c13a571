/*
 * Makes one radio button per data element, labelled with String.valueOf, in a grid of the given
 * columns and as many rows as needed. The button binding chooses the bound element. Components and
 * data share indices: the button at index i stands for data.get(i), which selected and select rely
 * on. Listeners added through addActionListener are kept, so buttons made by a later setData get
 * them too.
 */
package de.bramezo.validation.ui;

import de.bramezo.validation.ValidateableObject;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * One radio button per data element in a grid of the given columns, bound to the chosen element.
 */
public class VRadioButtonGroup<T> extends JPanel implements ValidateableComponent<ValidateableObject<T>>
{
	private final List<ActionListener> listeners = new ArrayList<>();
	private List<T> data = new ArrayList<>();
	private ButtonGroup group = new ButtonGroup();
	private final FieldBinding<T> binding = new FieldBinding<>(this, this::selected, this::select);

	public VRadioButtonGroup(int columns)
	{
		super(new GridLayout(0, columns));
	}

	public void setData(List<T> data)
	{
		removeAll();
		// The copy keeps the indices in step with the buttons even if the caller later changes its
		// list.
		this.data = new ArrayList<>(data);
		group = new ButtonGroup();
		for (T element : data)
		{
			JRadioButton button = new JRadioButton(String.valueOf(element));
			button.addActionListener(e -> binding.edited());
			listeners.forEach(button::addActionListener);
			group.add(button);
			add(button);
		}
		revalidate();
		repaint();
		binding.validationPerformed(null);
	}

	/**
	 * Reaches the buttons made before and after; null is ignored.
	 */
	public void addActionListener(ActionListener l)
	{
		if (l != null)
		{
			listeners.add(l);
			for (Component button : getComponents())
			{
				((AbstractButton) button).addActionListener(l);
			}
		}
	}

	private T selected()
	{
		for (int i = 0; i < data.size(); i++)
		{
			if (((AbstractButton) getComponent(i)).isSelected())
			{
				return data.get(i);
			}
		}
		return null;
	}

	private void select(T value)
	{
		// A value not in the data, or null, clears the selection; indexOf uses equals, so the
		// first equal element is chosen.
		int i = data.indexOf(value);
		if (i < 0)
		{
			group.clearSelection();
		}
		else
		{
			((AbstractButton) getComponent(i)).setSelected(true);
		}
	}

	@Override
	public ValidateableObject<T> getValidateableObject()
	{
		return binding.object;
	}

	@Override
	public void setValidateableObject(ValidateableObject<T> object)
	{
		binding.bind(object);
	}
}
