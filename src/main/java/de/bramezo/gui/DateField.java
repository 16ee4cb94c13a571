package de.bramezo.gui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

/**
 * A text field for a date written dd.MM.yyyy; text that is no such date gives null.
 */
public class DateField extends JTextField
{
	private static final long serialVersionUID = 1L;

	public DateField()
	{
		super(10);
	}

	/**
	 * A new format per call, since SimpleDateFormat is not thread-safe.
	 */
	private static SimpleDateFormat format()
	{
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		// Strict: day 31 in a 30-day month gives null instead of rolling over.
		format.setLenient(false);
		return format;
	}

	public Date getDate()
	{
		try
		{
			return format().parse(getText().trim());
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	public void setDate(Date date)
	{
		setText(date == null ? "" : format().format(date));
	}
}
