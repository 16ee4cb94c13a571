/*
 * An editor panel that holds one data object and a dirty flag. Its shared key and action listeners
 * set the flag when they fire, and setData or a save clears it.
 */
package de.bramezo.trizia.ui;

import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * An editor of one data object; typing in or changing its fields marks it dirty.
 */
public abstract class WorkbenchEditor<T> extends JPanel
{
	private T data;
	private boolean dirty;
	/**
	 * Each editor creates these listeners once, so every field gets the same instances. keyTyped
	 * fires only for keys that produce characters, not for arrow keys.
	 */
	private final KeyListener dirtyKeyListener = new KeyAdapter()
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
			setDirty(true);
		}
	};
	private final ActionListener dirtyActionListener = e -> setDirty(true);

	public KeyListener getDirtyKeyListener()
	{
		return dirtyKeyListener;
	}

	public ActionListener getDirtyActionListener()
	{
		return dirtyActionListener;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public T getData()
	{
		return data;
	}

	public void setData(T data)
	{
		this.data = data;
		// Binding new data always starts out clean.
		setDirty(false);
	}
}
