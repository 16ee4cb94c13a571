/*
 * Called each time a validateable object's value is set.
 */
package de.bramezo.validation;

import java.util.EventListener;

public interface ValidationListener extends EventListener
{
	void validationPerformed(ValidationEvent evt);
}
