/*
 * Creates validation-aware Swing fields and attaches an editor's dirty key and action listeners to
 * them, so typing or selection changes reach the editor. The listeners come from a WorkbenchEditor
 * or an editor page at construction; the no-argument constructor leaves both null. Static helpers
 * fill combo boxes from a list or from the entities of a type, dropping deleted entities first.
 */
package de.bramezo.uiapplication;

import de.bramezo.application.Application;
import de.bramezo.opa.EntityManager;
import de.bramezo.opa.PersistenceException;
import de.bramezo.trizia.ui.AbstractEditorPage;
import de.bramezo.trizia.ui.WorkbenchEditor;
import de.bramezo.util.IDeleteable;
import de.bramezo.validation.ui.VCheckBox;
import de.bramezo.validation.ui.VComboBox;
import de.bramezo.validation.ui.VDateField;
import de.bramezo.validation.ui.VDoubleField;
import de.bramezo.validation.ui.VIntegerField;
import de.bramezo.validation.ui.VModifiableList;
import de.bramezo.validation.ui.VRadioButtonGroup;
import de.bramezo.validation.ui.VTextArea;
import de.bramezo.validation.ui.VTextField;
import de.bramezo.validation.ui.VTimeField;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JComboBox;

public class ValidationComponentCreator
{
	/**
	 * Shared by every field this creator makes; set only by a constructor.
	 */
	private KeyListener dirtyKeyListener;
	private ActionListener dirtyActionListener;

	public ValidationComponentCreator()
  {
  }

	public ValidationComponentCreator(WorkbenchEditor<?> editor)
  {
		if(editor != null)
		{
			this.dirtyKeyListener = editor.getDirtyKeyListener();
			this.dirtyActionListener = editor.getDirtyActionListener();
		}
  }

	/**
	 * editorPage must not be null, unlike the editor constructor, which checks for null.
	 */
	public ValidationComponentCreator(AbstractEditorPage<?> editorPage)
	{
		this.dirtyKeyListener = editorPage.getDirtyKeyListener();
		this.dirtyActionListener = editorPage.getDirtyActionListener();
	}
	
	public VTextField createVTextField(int columns)
  {
		VTextField tf = new VTextField(columns);
		// Only this factory checks for a null listener before attaching it.
		if(dirtyKeyListener != null)
		{
			tf.addKeyListener(dirtyKeyListener);
		}
		return tf;
	}

	public VTextArea createVTextArea(int rows, int columns)
  {
		VTextArea tf = new VTextArea(rows, columns);
		tf.addKeyListener(dirtyKeyListener);
		return tf;
	}

	@SuppressWarnings("unchecked")
  public <T> VModifiableList<T> createVModifiableList()
  {
		VModifiableList<T> tf = new VModifiableList();
		tf.addKeyListener(dirtyKeyListener);
		tf.addActionListener(dirtyActionListener);
		return tf;
	}

	public VIntegerField createVIntegerField(int columns)
  {
		VIntegerField tf = new VIntegerField(columns);
		tf.addKeyListener(dirtyKeyListener);
		return tf;
	}

	public VDoubleField createVDoubleField(int columns)
  {
		VDoubleField tf = new VDoubleField(columns);
		tf.addKeyListener(dirtyKeyListener);
		return tf;
	}

	public VDateField createVDateField()
	{
		VDateField tf = new VDateField();
		tf.addKeyListener(dirtyKeyListener);
		tf.addActionListener(dirtyActionListener);
		return tf;
	}


	@SuppressWarnings("unchecked")
	public <T> VRadioButtonGroup<T> createVRadioButtonGroup(int columns)
  {
		VRadioButtonGroup<T> btGroup = new VRadioButtonGroup(columns);
		btGroup.addActionListener(dirtyActionListener);
		return btGroup;
	}

	public VCheckBox createVCheckBox()
  {
		VCheckBox vbox = new VCheckBox();
		vbox.addActionListener(dirtyActionListener);
		return vbox;
	}

	@SuppressWarnings("unchecked")
	public <E> VComboBox<E> createVComboBox()
  {
		VComboBox<E> vbox = new VComboBox();
		vbox.addActionListener(dirtyActionListener);
		return vbox;
	}

	/** 
	 * Helper method to fill a combo box with Entities from the database.
	 * 
	 * @param box The box to fill
	 * @param type The entities type to get from the dabase.
	 * @throws PersistenceException
	 */
	public static void fillComboBox(JComboBox box, Class<?> type)
			throws PersistenceException
	{
		EntityManager em = Application.getEntityManager();
		// Queries with a null condition; the result then goes through the deletion filter of the
		// list overload.
		List<?> values = em.getByConditionAsList(type, null);
		fillComboBox(box, values);
	}

	public static void fillComboBox(JComboBox box, List<?> values)
	{
		// Walks backwards so a removal does not shift unvisited elements. For [a, d, b] with d
		// deleted, b is kept at index 2 and d is removed at index 1, leaving [a, b]. The caller's
		// list is changed in place and must be modifiable.
		for(int i = values.size()-1;i>=0;i--)
		{
			Object obj = values.get(i);
			if((obj instanceof IDeleteable) && ((IDeleteable)obj).isDeleted())
			{
				values.remove(i);
			}
		}
		// A plain JComboBox gets items appended after any it already holds; a VComboBox gets the
		// filtered list through setData.
		if(!(box instanceof VComboBox))
		{
			for(int i=0;i<values.size();i++)
			{
				box.addItem(values.get(i));
			}
		}
		else
		{
		  ((VComboBox)box).setData(values);
		}
	}

	public VTimeField createVTimeField()
  {
		// Time fields get both listeners, so typed edits and selection actions both reach the
		// editor.
		VTimeField tf = new VTimeField();
		tf.addKeyListener(dirtyKeyListener);
		tf.addActionListener(dirtyActionListener);
		return tf;
	}

}
