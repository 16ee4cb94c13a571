/*
 * Wraps a permission name in a value object so sessions can hold permissions in a set and look
 * them up by name.
 */
package de.bramezo.authentication;

import java.util.Objects;

/**
 * A named permission; two permissions are equal when their names are.
 */
public final class PermissionType
{
	private final String name;

	private PermissionType(String name)
	{
		this.name = name;
	}

	public static PermissionType getFromString(String name)
	{
		// Makes a new object on each call; equals and hashCode by name let separate instances for
		// the same name match.
		return new PermissionType(name);
	}

	public String getName()
	{
		return name;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof PermissionType && Objects.equals(name, ((PermissionType) o).name);
	}

	@Override
	public int hashCode()
	{
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
