/*
 * Ties a multi-page editor's save to the default entity manager and an object lock, and marks each
 * tab with its pages' validation state. beforeSave locks the data and starts a transaction,
 * afterSave closes it, handleSaveException rolls it back, and mainSave releases the lock in a
 * finally block. Each page gets a VTabLabel header. After setData the labels are connected on the
 * event thread, and closed disconnects them.
 */
package de.bramezo.uiapplication;

import de.bramezo.log.Log;
import de.bramezo.opa.ConfigurationException;
import de.bramezo.opa.EntityManager;
import de.bramezo.opa.PersistenceException;
import de.bramezo.trizia.ui.EditorPage;
import de.bramezo.trizia.ui.TitledMultiPageEditor;
import de.bramezo.util.rcp.ObjectLock;
import de.bramezo.validation.ValidateableObject;
import de.bramezo.validation.ValidationEvent;
import de.bramezo.validation.ValidationListener;
import de.bramezo.validation.ValidationResult;
import de.bramezo.validation.ValidationUtilities;
import de.bramezo.validation.ui.ValidateableComponent;
import de.bramezo.validation.ui.ValidationUIUtilities;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public abstract class PersistenceTitledMultiPageEditor<T>
		extends TitledMultiPageEditor<T>
{
	private static final Log LOG = Log.getLogger(PersistenceTitledMultiPageEditor.class);


	/**
	 * Locking comes before the transaction starts; a lock configuration failure is only logged and
	 * the save goes on.
	 */
	public void beforeSave()
			throws Exception
	{
		lockObjects();
		EntityManager em = EntityManager.getDefaultEntityManager();
		em.startTransaction();
		super.beforeSave();
	}

	protected void addPage(EditorPage<T> page)
	{
		// The page must be a JComponent; it becomes the tab content inside a scroll pane.
		JComponent tabComp = new VTabLabel(page.getTitle());
		getTabPane().addTab(tabComp, new JScrollPane((JComponent) page), false);
	}
	@Override
	protected void afterSave() throws Exception
	{
		// The superclass post-save work runs first; a persistence failure on close is then
		// rethrown unchecked.
		super.afterSave();
		EntityManager em = EntityManager.getDefaultEntityManager();
		try
		{
			em.closeTransaction();
		}
		catch (PersistenceException e)
		{
			throw new RuntimeException("Could not start Transaction", e);
		}
	}

	@Override
	public void mainSave() {
		// Save exceptions are logged, not rethrown, and the lock taken in beforeSave is released
		// whether or not the save succeeded.
		try
		{
			super.mainSave();
			LOG.debug("Editor saved: "+getClass().getName() + " Object: " + getData());
		}
    catch(Exception ex)
    {
    	LOG.error("Unable to save data", ex);
    }
    finally
    {
    	unlockObjects();
    }
	}

	@Override
	protected void handleSaveException(Exception e) {
		// The rollback follows the superclass handling; a failure to roll back is only logged.
		super.handleSaveException(e);
		EntityManager em = EntityManager.getDefaultEntityManager();
		try
		{
			em.rollbackTransaction();
		}
		catch (PersistenceException ex)
		{
			LOG.error("", ex);
		}
	}

	protected void lockObjects()
  {
		try
    {
			EntityManager em =  EntityManager.getDefaultEntityManager();
	    // The lock key is the cache key of getData(), so unlockObjects frees the same lock only if
	    // the data object is unchanged in between.
	    String lockedObject = em.getCacheKey(getData());
	    ObjectLock.getInstance().lock(lockedObject);
    }
    catch (ConfigurationException e)
    {
    	LOG.error("Unable to unlock Mitglied", e);
    }

	}

	protected void unlockObjects()
  {
		try
    {
			EntityManager em =  EntityManager.getDefaultEntityManager();
	    String lockedObject = em.getCacheKey(getData());
	    ObjectLock.getInstance().unlock(lockedObject, true);
    }
    catch (ConfigurationException e)
    {
    	LOG.error("Unable to unlock Mitglied", e);
    }
  }

	/**
	 * Tab header that listens to the validation objects in its tab and shows the most important
	 * result through its border.
	 */
	public class VTabLabel
			extends JLabel
			implements ValidationListener
	{
		private VTabLabelBorder border = new VTabLabelBorder();
		private Component comp;

		public VTabLabel(String title)
		{
			super(title);
			setBorder(border);
		}

		public void connect(Component component)
		{
			// Kept so validationPerformed can rescan it; connect must run before validation events
			// arrive.
			comp = component;
			List<ValidateableComponent<? extends ValidateableObject<?>>> comps = ValidationUIUtilities.getValidateableComponents(component);
			List<ValidateableObject<?>> vobjects = new ArrayList<ValidateableObject<?>>();
			for(int i=0;i<comps.size();i++)
			{
				ValidateableComponent<? extends ValidateableObject<?>> comp = comps.get(i);
				if(comp.getValidateableObject() != null)
				{
					comp.getValidateableObject().addValidationListener(this);
					vobjects.add(comp.getValidateableObject());
				}
			}
			ValidationResult res = ValidationUtilities.getMostImportantValidationResult(vobjects.toArray(new ValidateableObject[vobjects.size()]));
			// When no result comes back, the border is cleared to null and draws no icon.
			if(res != null)
			{
				border.setResult(res.getType());
			}
			else
			{
				border.setResult(null);
			}
			revalidate();
			repaint();
		}

		public void disconnect(Component component)
		{
			List<ValidateableComponent<? extends ValidateableObject<?>>> comps = ValidationUIUtilities.getValidateableComponents(component);
			for(int i=0;i<comps.size();i++)
			{
				ValidateableComponent<? extends ValidateableObject<?>> comp = comps.get(i);
				if(comp.getValidateableObject() != null)
				{
					comp.getValidateableObject().removeValidationListener(this);
				}
			}
		}
		public void validationPerformed(ValidationEvent evt)
		{
			// The stored component is rescanned instead of reading the event, so the result covers
			// every validation object found at this moment.
			List<ValidateableComponent<? extends ValidateableObject<?>>> comps = ValidationUIUtilities.getValidateableComponents(comp);
			List<ValidateableObject<?>> vobjects = new ArrayList<ValidateableObject<?>>();
			for(int i=0;i<comps.size();i++)
			{
				ValidateableComponent<? extends ValidateableObject<?>> comp = comps.get(i);
				if(comp.getValidateableObject() != null)
				{
					vobjects.add(comp.getValidateableObject());
				}
			}
			ValidationResult res = ValidationUtilities.getMostImportantValidationResult(vobjects.toArray(new ValidateableObject[vobjects.size()]));
			border.setResult(res != null ? res.getType() : null);
			revalidate();
			repaint();
		}
	}

	@Override
	public void setData(T data) {
		super.setData(data);
		// Connecting is deferred to a later event-thread turn, after setData has returned.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				connectVTabLabels();
			}
		});
	}

	protected void connectVTabLabels()
	{
		for(int i=0;i<getTabPane().getTabCount();i++)
		{
			 // Assumes each tab component's first child is the VTabLabel from addPage; any other
			 // header fails this cast.
			 VTabLabel vtl = (PersistenceTitledMultiPageEditor.VTabLabel) ((JComponent)getTabPane().getTabComponent(i)).getComponent(0);
			vtl.connect(getTabPane().getTabbedComponent(i));
		}
	}

	@Override
	public void closed() {
		super.closed();
		// Listeners are removed after the superclass has closed, so the validation objects stop
		// calling these labels.
		for(int i=0;i<getTabPane().getTabCount();i++)
		{
			 VTabLabel vtl = (PersistenceTitledMultiPageEditor.VTabLabel) ((JComponent)getTabPane().getTabComponent(i)).getComponent(0);
			vtl.disconnect(getTabPane().getTabbedComponent(i));
		}
	}
}
