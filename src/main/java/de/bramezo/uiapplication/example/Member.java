/*
 * A serializable club member whose fields are validateable values bound to editor fields. Its
 * identity is its GUID alone: equals and hashCode compare only the id, so two copies loaded from
 * the database are equal.
 */
package de.bramezo.uiapplication.example;

import de.bramezo.util.GUID;
import de.bramezo.util.HasId;
import de.bramezo.util.IDeleteable;
import de.bramezo.validation.HasVName;
import de.bramezo.validation.ValidateableObject;

import java.io.Serializable;
import java.util.Date;

/**
 * A member of the example's club; the name is mandatory, the sponsor is another member.
 */
public class Member implements HasId<GUID>, HasVName, IDeleteable, Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * The id is fixed at construction and travels with serialization, so a stored member keeps its
	 * database key.
	 */
	private final GUID id = new GUID();
	private final ValidateableObject<String> name = new ValidateableObject<String>(true);
	private final ValidateableObject<Date> birthday = new ValidateableObject<Date>();
	private final ValidateableObject<Double> fee = new ValidateableObject<Double>();
	/**
	 * The sponsor is serialized along with the member, so storing a member also stores a copy of
	 * its sponsor inside the same blob.
	 */
	private final ValidateableObject<Member> sponsor = new ValidateableObject<Member>();
	private boolean deleted;

	@Override
	public GUID getId()
	{
		return id;
	}

	@Override
	public ValidateableObject<String> getName()
	{
		return name;
	}

	public ValidateableObject<Date> getBirthday()
	{
		return birthday;
	}

	public ValidateableObject<Double> getFee()
	{
		return fee;
	}

	public ValidateableObject<Member> getSponsor()
	{
		return sponsor;
	}

	@Override
	public boolean isDeleted()
	{
		return deleted;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof Member && id.equals(((Member) obj).id);
	}

	@Override
	public int hashCode()
	{
		return id.hashCode();
	}

	@Override
	public String toString()
	{
		// When there is no name, the result is an empty string instead of the name's value.
		return name.isEmpty() ? "" : name.getValue();
	}
}
