/*
 * Limits typing to a signed decimal number by checking, on each edit, the text the edit would
 * produce.
 */
package de.bramezo.gui;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes only a number with at most the set count of decimal places, written
 * with a point or a comma.
 */
public class ENumericField extends JTextField
{
	private static final long serialVersionUID = 1L;
	private int decimals = 2;

	public ENumericField(int columns)
	{
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
		{
			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException
			{
				String old = fb.getDocument().getText(0, fb.getDocument().getLength());
				// Builds the would-be text: with "12" and "5" typed at offset 1 it becomes "152".
				String result = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
				// Read on each edit, so setDecimalPointNumber affects later edits only. With 2
				// decimals "12,34" passes and "12,345" is refused; "-" and empty text pass. Zero
				// or fewer decimals allow digits only.
				String pattern = decimals > 0 ? "-?\\d*([.,]\\d{0," + decimals + "})?" : "-?\\d*";
				if (result.matches(pattern))
				{
					super.replace(fb, offset, length, text, attrs);
				}
			}

			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
					throws BadLocationException
			{
				// Plain inserts take the same check as replacements.
				replace(fb, offset, 0, text, attr);
			}
		});
	}

	public void setDecimalPointNumber(int decimals)
	{
		this.decimals = decimals;
	}
}
