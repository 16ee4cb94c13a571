/*
 * Gives an object an id, which the entity manager uses in its storage key.
 */
package de.bramezo.util;

public interface HasId<T>
{
	T getId();
}
