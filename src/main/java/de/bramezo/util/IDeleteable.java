/*
 * Lets an object report whether it is marked as deleted.
 */
package de.bramezo.util;

public interface IDeleteable
{
	boolean isDeleted();
}
