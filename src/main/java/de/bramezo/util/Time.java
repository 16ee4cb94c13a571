package de.bramezo.util;

import java.io.Serializable;

/**
 * A time of day held as hours, so 13:30 is 13.5.
 */
public class Time implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final double hours;

	public Time(double hours)
	{
		this.hours = hours;
	}

	/**
	 * Reads the form written by toDouble().
	 */
	public Time(String text)
	{
		this(Double.parseDouble(text));
	}

	public double toDouble()
	{
		return hours;
	}

	@Override
	public String toString()
	{
		// Rounds to whole minutes before splitting, so 13.5 gives 810 and 13:30, and 13.999 gives
		// 14:00, not 13:60.
		long minutes = Math.round(hours * 60);
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}
}
