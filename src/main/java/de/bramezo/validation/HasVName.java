/*
 * Gives access to an object's name as a validateable string.
 */
package de.bramezo.validation;

public interface HasVName
{
	ValidateableObject<String> getName();
}
