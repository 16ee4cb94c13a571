package de.bramezo.trizia.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * An editor with a title over a tab pane of pages. mainSave runs beforeSave, the subclass's save
 * and afterSave; on failure handleSaveException is told and the error passed on.
 */
public abstract class TitledMultiPageEditor<T> extends WorkbenchEditor<T>
{
	private final JLabel title = new JLabel();
	private final TabPane tabPane = new TabPane();

	public TitledMultiPageEditor()
	{
		setLayout(new BorderLayout());
		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		title.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(title, BorderLayout.NORTH);
		add(tabPane, BorderLayout.CENTER);
	}

	public void setTitle(String text)
	{
		title.setText(text);
	}

	public TabPane getTabPane()
	{
		return tabPane;
	}

	/**
	 * Hooks around save, run in that order by mainSave; the defaults do nothing.
	 */
	public void beforeSave()
			throws Exception
	{
	}

	protected abstract void save()
			throws Exception;

	protected void afterSave()
			throws Exception
	{
	}

	protected void handleSaveException(Exception e)
	{
	}

	public void mainSave()
			throws Exception
	{
		try
		{
			beforeSave();
			save();
			afterSave();
			// Cleared only when all three steps succeed; after a failure the editor stays dirty.
			setDirty(false);
		}
		catch (Exception e)
		{
			// Sees the exception of whichever step failed before it is rethrown unchanged.
			handleSaveException(e);
			throw e;
		}
	}

	/**
	 * Called when the editor has been closed.
	 */
	public void closed()
	{
	}

	/**
	 * A tab pane whose tabs show a component, wrapped in a container whose child 0 it is.
	 */
	public static class TabPane extends JTabbedPane
	{
		public void addTab(Component tabComponent, Component component, boolean closable)
		{
			JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			tab.setOpaque(false);
			tab.add(tabComponent);
			if (closable)
			{
				JButton close = new JButton("x");
				close.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
				close.setContentAreaFilled(false);
				// Removes by component rather than index, so it still finds the page after other
				// tabs have moved.
				close.addActionListener(e -> remove(component));
				tab.add(close);
			}
			// The null title is covered by the custom tab set next, which must go on the index
			// just added, the last one.
			addTab(null, component);
			setTabComponentAt(getTabCount() - 1, tab);
		}

		public Component getTabComponent(int index)
		{
			return getTabComponentAt(index);
		}

		public Component getTabbedComponent(int index)
		{
			return getComponentAt(index);
		}
	}
}
