/*
 * An entity id that wraps a UUID: a new one is random, and fromString parses its text form.
 * Equality, hash code and text all come from the UUID, so toString and fromString round-trip.
 */
package de.bramezo.util;

import java.io.Serializable;
import java.util.UUID;

/**
 * Globally unique id of an entity; a new one is random.
 */
public class GUID implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final UUID uuid;

	public GUID()
	{
		this(UUID.randomUUID());
	}

	private GUID(UUID uuid)
	{
		this.uuid = uuid;
	}

	public static GUID fromString(String text)
	{
		// Surrounding blanks are trimmed. Text that is not a UUID throws IllegalArgumentException.
		return new GUID(UUID.fromString(text.trim()));
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof GUID && uuid.equals(((GUID) obj).uuid);
	}

	@Override
	public int hashCode()
	{
		return uuid.hashCode();
	}

	@Override
	public String toString()
	{
		return uuid.toString();
	}
}
