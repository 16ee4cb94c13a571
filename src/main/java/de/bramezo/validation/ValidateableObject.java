/*
 * Holds one value together with a mandatory flag and a modified flag, and derives a validation
 * result from them. setValue marks the object modified and calls each registered listener at once,
 * on the calling thread. apply clears the flag, so isModified reports only changes since the last
 * apply. The listener list is created on the first add, so after deserialization it stays null
 * until a listener is added again.
 */
package de.bramezo.validation;

import de.bramezo.validation.ValidationResult.ValidationResultType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A value that validates itself: a mandatory object that is empty is an ERROR. Listeners are told
 * of every change and are not stored with the value.
 */
public class ValidateableObject<T> implements Serializable
{
	private static final long serialVersionUID = 1L;
	private T value;
	private boolean mandatory;
	private boolean modified;
	private transient List<ValidationListener> listeners;

	public ValidateableObject()
	{
	}

	public ValidateableObject(boolean mandatory)
	{
		this.mandatory = mandatory;
	}

	public T getValue()
	{
		return value;
	}

	public void setValue(T value)
	{
		this.value = value;
		modified = true;
		fireValidationPerformed();
	}

	public boolean isNotNull()
	{
		return value != null;
	}

	public boolean isEmpty()
	{
		// Empty means null, the empty string or an empty collection; a string of spaces is not
		// empty.
		return value == null || "".equals(value) || (value instanceof Collection && ((Collection<?>) value).isEmpty());
	}

	public boolean isNotEmpty()
	{
		return !isEmpty();
	}

	public boolean isModified()
	{
		return modified;
	}

	/**
	 * Takes the current value as the saved one.
	 */
	public void apply()
	{
		modified = false;
	}

	public ValidationResult getResult()
	{
		return new ValidationResult(mandatory && isEmpty() ? ValidationResultType.ERROR : ValidationResultType.OK);
	}

	public void addValidationListener(ValidationListener l)
	{
		if (listeners == null)
		{
			listeners = new ArrayList<ValidationListener>();
		}
		listeners.add(l);
	}

	public void removeValidationListener(ValidationListener l)
	{
		if (listeners != null)
		{
			listeners.remove(l);
		}
	}

	protected void fireValidationPerformed()
	{
		if (listeners != null)
		{
			ValidationEvent evt = new ValidationEvent(this);
			// The loop runs over a copy, so a listener may add or remove listeners while being
			// notified.
			for (ValidationListener l : new ArrayList<ValidationListener>(listeners))
			{
				l.validationPerformed(evt);
			}
		}
	}
}
