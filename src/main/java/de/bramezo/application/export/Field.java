package de.bramezo.application.export;

import de.bramezo.validation.ValidateableObject;

import java.io.Serializable;
import java.util.List;

/**
 * One field of an export definition: the entity's member named by the definition ID, shown under
 * its name.
 */
public class Field implements Serializable, Comparable<Field>
{
	private static final long serialVersionUID = 1L;
	private final String definitionID;
	private final String name;
	private final Class<?> type;
	private final List<String> permissions;

	public Field(String definitionID, String name, Class<?> type, List<String> permissions)
	{
		this.definitionID = definitionID;
		this.name = name;
		this.type = type;
		this.permissions = permissions;
	}

	public String getDefinitionID()
	{
		return definitionID;
	}

	public String getName()
	{
		return name;
	}

	public Class<?> getType()
	{
		return type;
	}

	/**
	 * The permissions a user needs for this field; null when it needs none.
	 */
	public List<String> getPermissions()
	{
		return permissions;
	}

	/**
	 * The field's value on the entity, taken out of its validateable object.
	 */
	public Object getValue(Object entity)
	{
		// Walks up the class chain so members declared in a super class are found.
		for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				java.lang.reflect.Field f = c.getDeclaredField(definitionID);
				// Needed to read private members.
				f.setAccessible(true);
				Object value = f.get(entity);
				// Unwrapped so conditions and the export see the plain value; other members are
				// returned as they are.
				return value instanceof ValidateableObject ? ((ValidateableObject<?>) value).getValue() : value;
			}
			catch (NoSuchFieldException e)
			{
				// look in the super class
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
		// Reached only when no class in the chain declares the member.
		throw new IllegalArgumentException("No field " + definitionID + " in " + entity.getClass());
	}

	@Override
	public int compareTo(Field o)
	{
		// Orders by display name, while equals and hashCode use the definition ID.
		return name.compareTo(o.name);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Identity is the definition ID only, so fields built by separate getAllFields calls are
		// equal.
		return obj instanceof Field && definitionID.equals(((Field) obj).definitionID);
	}

	@Override
	public int hashCode()
	{
		return definitionID.hashCode();
	}
}
