/*
 * Starts the example by running the application. For each window it builds a member editor and a
 * Datei menu for a new member, save, export and update.
 */
package de.bramezo.uiapplication.example;

import de.bramezo.trizia.ui.WorkbenchWindow;
import de.bramezo.uiapplication.UIApplication;
import de.bramezo.uiapplication.export.ExportAction;
import de.bramezo.uiapplication.update.UpdateAction;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The example application: a member editor with a menu for a new member, save, export and update.
 */
public class ExampleApplication extends UIApplication
{
	public static void main(String[] args)
	{
		new ExampleApplication().run();
	}

	@Override
	protected void createViews(WorkbenchWindow window)
	{
		MemberEditor editor = new MemberEditor();
		JMenu menu = new JMenu("Datei");
		// A new Member gets a new random id, so saving it adds a row instead of overwriting the
		// member shown before.
		menu.add("Neues Mitglied").addActionListener(e -> editor.setData(new Member()));
		// Saving goes through mainSave, so the before and after hooks run and the dirty flag is
		// cleared.
		menu.add("Speichern").addActionListener(e -> editor.mainSave());
		menu.addSeparator();
		menu.add(new ExportAction());
		menu.add(new UpdateAction());
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		window.setJMenuBar(bar);
		window.getContentPane().add(editor);
	}
}
