/*
 * A borderless progress bar that listens for "progress" events and shows or hides itself from the
 * reported value. getDefaultInstance lazily creates one shared dialog.
 */
package de.bramezo.gui.progress;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Shows a progress bar while a task reports "progress" (0..100) and hides it at 100.
 */
public class ProgressDialog extends JDialog implements PropertyChangeListener
{
	private static ProgressDialog instance;
	private final JProgressBar bar = new JProgressBar(0, 100);

	public static ProgressDialog getDefaultInstance()
	{
		if (instance == null)
		{
			instance = new ProgressDialog();
		}
		return instance;
	}

	public ProgressDialog()
	{
		setUndecorated(true);
		bar.setStringPainted(true);
		bar.setPreferredSize(new Dimension(300, 24));
		bar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(bar);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if ("progress".equals(evt.getPropertyName()))
		{
			int p = (Integer) evt.getNewValue();
			bar.setValue(p);
			// The bar is visible only for values 0 to 99. For example, 42 shows it, while 100 or
			// -1 hides it.
			boolean show = p >= 0 && p < 100;
			// The dialog is sized and centred on screen only while it is not displayable, which is
			// before its first showing.
			if (show && !isDisplayable())
			{
				pack();
				setLocationRelativeTo(null);
			}
			setVisible(show);
		}
	}
}
