package de.bramezo.trizia.ui;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * A page of an editor; its fields mark the editor dirty through the editor's listeners.
 */
public abstract class AbstractEditorPage<T> extends JPanel implements EditorPage<T>
{
	private final WorkbenchEditor<T> editor;
	private final String title;

	public AbstractEditorPage(WorkbenchEditor<T> editor, String title)
	{
		this.editor = editor;
		this.title = title;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	/**
	 * These are the editor's own listeners, so a field on any page marks the whole editor dirty.
	 */
	public KeyListener getDirtyKeyListener()
	{
		return editor.getDirtyKeyListener();
	}

	public ActionListener getDirtyActionListener()
	{
		return editor.getDirtyActionListener();
	}
}
