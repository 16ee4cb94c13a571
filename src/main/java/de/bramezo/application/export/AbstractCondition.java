package de.bramezo.application.export;

import java.io.Serializable;

/**
 * A condition on an entity, stored with the export that filters by it.
 */
public abstract class AbstractCondition implements Serializable
{
	/**
	 * Fixed so stored exports stay readable while the serialized form is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public abstract boolean matches(Object entity);
}
