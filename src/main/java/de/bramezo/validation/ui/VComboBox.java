/*
 * A combo box bound to a value of its item type: choosing an item sets the value, and a set value
 * selects the equal item.
 */
package de.bramezo.validation.ui;

import de.bramezo.validation.ValidateableObject;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box bound to a value; its items are an empty entry (null) and the data.
 */
public class VComboBox<E> extends JComboBox<E> implements ValidateableComponent<ValidateableObject<E>>
{
	private final FieldBinding<E> binding = new FieldBinding<>(this, this::selected, this::setSelectedItem);

	public VComboBox()
	{
		addActionListener(e -> binding.edited());
	}

	public void setData(List<E> data)
	{
		DefaultComboBoxModel<E> model = new DefaultComboBoxModel<>();
		// The leading null item lets the user clear the value, which is an error for a mandatory
		// object.
		model.addElement(null);
		model.addAll(data);
		setModel(model);
		// A new model loses the selection, so the bound value is selected again.
		binding.validationPerformed(null);
	}

	@SuppressWarnings("unchecked")
	private E selected()
	{
		return (E) getSelectedItem();
	}

	@Override
	public ValidateableObject<E> getValidateableObject()
	{
		return binding.object;
	}

	@Override
	public void setValidateableObject(ValidateableObject<E> object)
	{
		binding.bind(object);
	}
}
