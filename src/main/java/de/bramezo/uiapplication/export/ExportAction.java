/*
 * Action labelled from the localized resources that opens the export dialog. It creates an
 * ExportDialog owned by the active workbench window, packs it, centers it on that window and shows
 * it.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.log.Log;
import de.bramezo.trizia.ui.Workbench;
import de.bramezo.trizia.ui.WorkbenchWindow;
import de.bramezo.uiapplication.Localize;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExportAction extends AbstractAction
{
	private static final Log LOG = Log.getLogger(ExportAction.class);

	public ExportAction()
	{
		super(Localize.getString("ExportAction.title.text"));
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		WorkbenchWindow window = Workbench.getActiveWindow();
		ExportDialog dlg = new ExportDialog(window);
		dlg.pack();
		dlg.setLocationRelativeTo(window);
		dlg.setVisible(true);
	}
}
