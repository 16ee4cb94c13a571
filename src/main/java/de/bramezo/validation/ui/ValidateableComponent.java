package de.bramezo.validation.ui;

import de.bramezo.validation.ValidateableObject;

/**
 * A component that shows and edits a validateable object.
 */
public interface ValidateableComponent<V extends ValidateableObject<?>>
{
	V getValidateableObject();

	/**
	 * The components shown here stop listening to the previous object. Null leaves them unbound.
	 */
	void setValidateableObject(V object);
}
