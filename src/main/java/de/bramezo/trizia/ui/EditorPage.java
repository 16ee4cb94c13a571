package de.bramezo.trizia.ui;

/**
 * A page of a multi-page editor of T.
 */
public interface EditorPage<T>
{
	/**
	 * Text naming the page, such as "Stammdaten".
	 */
	String getTitle();
}
