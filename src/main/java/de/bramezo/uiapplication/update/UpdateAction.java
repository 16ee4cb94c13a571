/*
 * Checks for a software update relative to the current working directory and, if one is found,
 * asks the user to confirm before running the update and closing the active workbench window. When
 * no update is found the user is told so in a message dialog. I/O failures during the check are
 * only logged, with no dialog shown.
 */
package de.bramezo.uiapplication.update;

import de.bramezo.application.Application;
import de.bramezo.log.Log;
import de.bramezo.trizia.ui.Workbench;
import de.bramezo.trizia.ui.WorkbenchWindow;
import de.bramezo.uiapplication.Localize;
import de.bramezo.update.SoftwareUpdate;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class UpdateAction extends AbstractAction
{
	private static final Log LOG = Log.getLogger(UpdateAction.class);

	public UpdateAction()
	{
		super(Localize.getString("UpdateAction.text"));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		SoftwareUpdate su = new SoftwareUpdate(new File("."));
		try
		{
			URL url = su.checkForUpdate();
			Workbench.getInstance();
			WorkbenchWindow window = Workbench.getActiveWindow();
			if (url != null)
			{
				// Falls back to an empty string when the server properties have no version entry.
				String version = su.getServerProperties().getProperty("version", "");
				int ret = JOptionPane.showConfirmDialog(window, Localize.getString("update.found.text", "VERSION", version), "Update", JOptionPane.OK_CANCEL_OPTION);
				if (ret == JOptionPane.OK_OPTION)
				{
					Application.update();
					window.exit();
				}
			}
			else
			{
				JOptionPane.showMessageDialog(window, Localize.getString("update.notavailable.text"));
			}
		}
		catch (IOException ex)
		{
			LOG.error("Error while trying to update", ex);
		}
	}

}
