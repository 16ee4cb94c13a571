/*
 * A main frame of the workbench that registers with Workbench on construction and deregisters when
 * it exits. The last exit releases Workbench.waitOnExit.
 */
package de.bramezo.trizia.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * A main window of the workbench; closing it exits it.
 */
public class WorkbenchWindow extends JFrame
{
	public WorkbenchWindow()
	{
		setSize(800, 600);
		setLocationRelativeTo(null);
		// The frame does not close itself, so the window's close button goes through exit() and
		// the frame deregisters.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
		Workbench.getInstance().opened(this);
	}

	public void exit()
	{
		dispose();
		Workbench.getInstance().exited(this);
	}
}
