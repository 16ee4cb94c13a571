/*
 * Connects one Swing component to a validateable object through a reader and a writer that the
 * component supplies. User edits go reader → setValue, and value changes come back through
 * validationPerformed → writer. The syncing flag stops the echo in both directions. Binding a new
 * object detaches from the old one and at once writes the new value into the field.
 */
package de.bramezo.validation.ui;

import de.bramezo.validation.ValidateableObject;
import de.bramezo.validation.ValidationEvent;
import de.bramezo.validation.ValidationListener;
import de.bramezo.validation.ValidationResult.ValidationResultType;

import java.awt.Color;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Binds a field both ways to a validateable object: edits (edited(), or any text change) set the
 * value, a changed value is shown; a text field turns light red while the value is an error.
 */
class FieldBinding<T> implements ValidationListener, DocumentListener
{
	private static final Color ERROR = new Color(255, 200, 200);
	private final JComponent field;
	private final Supplier<T> reader;
	private final Consumer<T> writer;
	private final Color background;
	/**
	 * True while this binding itself writes to the field or to the object; callbacks caused by
	 * that write are ignored.
	 */
	private boolean syncing;
	ValidateableObject<T> object;

	FieldBinding(JComponent field, Supplier<T> reader, Consumer<T> writer)
	{
		this.field = field;
		this.reader = reader;
		this.writer = writer;
		background = field.getBackground();
		if (field instanceof JTextComponent)
		{
			((JTextComponent) field).getDocument().addDocumentListener(this);
		}
	}

	/**
	 * The text parsed, or null when it does not parse.
	 */
	static <N> N parse(Function<String, N> parser, String text)
	{
		try
		{
			// Spaces around the text are trimmed first, so " 12 " parses as 12; blank text throws
			// NumberFormatException and gives null.
			return parser.apply(text.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	void bind(ValidateableObject<T> object)
	{
		if (this.object != null)
		{
			this.object.removeValidationListener(this);
		}
		this.object = object;
		if (object != null)
		{
			object.addValidationListener(this);
		}
		// A null event forces the field to be rewritten from the new object; with no object only
		// the background is reset.
		validationPerformed(null);
	}

	void edited()
	{
		if (object != null && !syncing)
		{
			T value = reader.get();
			// setValue is skipped when the object already holds an equal value, so an edit that
			// changes nothing does not mark it modified.
			if (!Objects.equals(value, object.getValue()))
			{
				syncing = true;
				object.setValue(value);
				syncing = false;
			}
		}
	}

	@Override
	public void validationPerformed(ValidationEvent evt)
	{
		boolean error = false;
		if (object != null)
		{
			T value = object.getValue();
			// A change made elsewhere is written to the field only when the field shows something
			// different.
			if (!syncing && (evt == null || !Objects.equals(reader.get(), value)))
			{
				syncing = true;
				writer.accept(value);
				syncing = false;
			}
			error = object.getResult().getType() == ValidationResultType.ERROR;
		}
		if (field instanceof JTextComponent)
		{
			field.setBackground(error ? ERROR : background);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		edited();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		edited();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
	}
}
