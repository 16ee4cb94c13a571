package de.bramezo.trizia.ui.print;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JOptionPane;

/** Helpers for choosing printable documents. */
public class PrintUtilities
{
	/**
	 * Lets the user pick a file of the folder (relative to the working directory); null when the
	 * folder has no files or the user cancels.
	 */
	public static PrintDocument selectPrintableDocument(String folder) throws IOException
	{
		File dir = new File(folder);
		// Subfolders are left out; list returns null when the folder does not exist or cannot be
		// read.
		String[] names = dir.list((d, name) -> new File(d, name).isFile());
		if (names == null || names.length == 0)
		{
			return null;
		}
		// Sorted by name; the first one is preselected.
		Arrays.sort(names);
		Object name = JOptionPane.showInputDialog(null, "Bitte wählen Sie eine Vorlage:", "Vorlage auswählen",
				JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		// The cast holds because only names from the array can be chosen.
		return name == null ? null : new PrintDocument(new File(dir, (String) name).toURI().toURL());
	}
}
