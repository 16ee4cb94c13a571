package de.bramezo.gui;

import de.bramezo.util.Time;

import javax.swing.JTextField;

/**
 * A text field for a time of day written HH:mm; text that is no such time gives null.
 */
public class TimeField extends JTextField
{
	private static final long serialVersionUID = 1L;

	public TimeField()
	{
		super(5);
	}

	public Time getTime()
	{
		String[] parts = getText().trim().split(":");
		try
		{
			int hours = Integer.parseInt(parts[0]);
			// Minutes are optional: 8 means 8:00.
			int minutes = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			// More than two parts or an out-of-range value gives null.
			if (parts.length > 2 || hours < 0 || hours > 23 || minutes < 0 || minutes > 59)
			{
				return null;
			}
			// Stored as fractional hours: 8:30 gives 8.5.
			return new Time(hours + minutes / 60.0);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	public void setTime(Time time)
	{
		setText(time == null ? "" : time.toString());
	}
}
