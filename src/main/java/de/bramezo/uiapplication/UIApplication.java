/*
 * Starts the application: it initializes factories, installs the theme and progress dialog when a
 * display exists, runs the base application, then calls openWindow. With a display, openWindow
 * logs in on the event thread, shows the workbench window and blocks until the workbench exits.
 * Without a display, it waits for a shutdown file. Both paths end the VM. SperrListener hides the
 * window when the session becomes invalid and asks for login again.
 */
package de.bramezo.uiapplication;

import de.bramezo.application.Application;
import de.bramezo.authentication.Session;
import de.bramezo.authentication.SessionEvent;
import de.bramezo.authentication.SessionListener;
import de.bramezo.authentication.SessionManager;
import de.bramezo.authentication.rcp.service.RCPAuthUtilities;
import de.bramezo.configuration.Configuration;
import de.bramezo.configuration.ConfigurationFactory;
import de.bramezo.gui.CustomMetalTheme;
import de.bramezo.gui.UserPasswordDialog;
import de.bramezo.gui.progress.ProgressDialog;
import de.bramezo.log.Log;
import de.bramezo.opa.EntityManager;
import de.bramezo.trizia.ui.Workbench;
import de.bramezo.trizia.ui.WorkbenchWindow;
import de.bramezo.util.progress.ProgressUtilities;
import de.bramezo.util.rcp.RCPUtilities;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Basisklasse fr User-Interface Applications. Beim Starten der Applikation wird eine
 * Workbench erzeugt und die Views der unterschiedlichen Applikation erstellt. 
 */
public class UIApplication extends Application
{
	/**
	 * Set in the constructor, so it is null until an instance exists.
	 */
	private static Log LOG;

	public UIApplication()
	{
		LOG = Log.getLogger(UIApplication.class);

	}
	@Override
	public void run()
	{
		RCPUtilities.initFactories();
		RCPAuthUtilities.initFactories();
		if(!GraphicsEnvironment.isHeadless())
		{
			MetalLookAndFeel.setCurrentTheme(CustomMetalTheme.getInstance());
			CustomMetalTheme.getInstance().installTheme();
			ProgressDialog dlg = ProgressDialog.getDefaultInstance();
			ProgressUtilities.setDefaultListener(dlg);
		}
		super.run();
			// openWindow ends in System.exit, so run does not return normally.
			openWindow();
	}

	/**
	 * Hook for subclasses to add views; it runs before the window is made visible.
	 */
	protected void createViews(WorkbenchWindow window)
	{
		
	}
	protected void runtimeUpdate()
	{
		super.runtimeUpdate();
	}
	//Hook for subclasses to init Permissions
	protected void initPermissions()
	{
	
	}
	//Hook for subclasses to create a user if none exists
	protected void createUserIfNeeded()
	{
		
	}
	/**
	 * Opens the workbench window, or in headless mode waits until a file named "shutdown" appears.
	 * Exits the VM afterwards.
	 */
	protected void openWindow()
	{
		if(GraphicsEnvironment.isHeadless())
		{
			// Headless starts run these hooks here and skip login.
			createUserIfNeeded();
			initPermissions();
			File shutdown = new File("shutdown");
			// Checks every three seconds for the file in the working directory; an interrupt is
			// logged and the wait goes on.
			while(!shutdown.exists())
			{
				try
        {
	        Thread.sleep(3000);
        }
        catch (InterruptedException e)
        {
        	LOG.error("", e);
        }
			}
			// Deleting the file keeps the next start from stopping at once.
			shutdown.delete();
		}
		else
		{
			// Any key or mouse event in the application counts as session activity.
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
				public void eventDispatched(AWTEvent event) {
					SessionManager sm = SessionManager.getInstance();
					sm.keepSessionAlive();
				}
			}, AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
			try
			{
				final WorkbenchWindow window = new WorkbenchWindow();
				// Login runs on the event thread while this thread waits; authenticate may end the
				// VM instead of returning.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run()
					{
						SessionManager.getInstance().addSessionListener(new SperrListener());
						authenticate();
					}
				});
				window.setTitle(getApplicationTitle() + " " + getVersion());
				List<Image> icons = new ArrayList<Image>();
				// These are relative paths. Missing or unreadable icons are skipped, and the icons
				// are set only if at least one loaded.
				findAndAddIcon("config/logo_16.png", icons);
				findAndAddIcon("config/logo_32.png", icons);
				findAndAddIcon("config/logo_48.png", icons);
				if(icons.size()>0)
				{
					window.setIconImages(icons);
				}
				createViews(window);
					window.setVisible(true);
					// Blocks until the workbench exits; exit() and System.exit follow.
					Workbench.getInstance().waitOnExit();
					LOG.debug("Last Window closed. exiting VM");
			}
			catch (InvocationTargetException e)
			{
				LOG.error("", e);
			}
			catch (InterruptedException e)
			{
				LOG.error("", e);
			}
		}
		exit();
		System.exit(0);
	}

	protected void findAndAddIcon(String icon, List<Image> icons)
	{
		File f = new File(icon);
		if(f.exists())
		{
			try
			{
				BufferedImage img = ImageIO.read(f);
				icons.add(img);
			}
			catch(Exception ex)
			{
				LOG.warn("Icon could not be loaded: "+icon, ex);
			}
		}
	}

	@Override
	protected void init()
	{
		super.init();
		// Tooltips appear after 200 milliseconds.
		ToolTipManager.sharedInstance().setInitialDelay(200);
	}

	protected void authenticate()
	{
		try
		{
			String username = null;
			char[] password = null;
			Configuration config = ConfigurationFactory.getInstance().getConfiguration("application");
			// Native login is used when the configuration has no useNativeLogin entry.
			boolean allowNative = config.getBoolean("useNativeLogin", true);
			SessionManager sm = SessionManager.getInstance();
			sm.setAllowNative(allowNative);
			Session session = null;
			if(allowNative)
			{
				// Uses the operating-system user name with a null password; the resulting session
				// gets the largest possible lifetime.
				username = System.getProperty("user.name");
				session = sm.authenticate(username, password);
				if(session != null)
				{
					session.setLifetime(Long.MAX_VALUE);
				}
			}
			else
			{
				// Up to three dialogs; a null name or password counts as a failed attempt, and the
				// loop stops at the first session.
				for(int i=0;i<3 && session == null;i++)
				{
					UserPasswordDialog dlg = new UserPasswordDialog(null);
					username = dlg.getUsername();
					password = dlg.getPassword();
					if(username != null && password != null)
					{
						session = sm.authenticate(username, password);
					}
					if(session != null)
					{
						WorkbenchWindow window = Workbench.getActiveWindow();
						if(window != null) window.toFront();
					}
				}
			}
			// Without a session a denial message is shown, the default entity manager is closed if
			// present, and the VM exits.
			if(session == null)
			{
				JOptionPane.showMessageDialog(null,"Keine Zugriffsberechtigung!");
				EntityManager em = EntityManager.getDefaultEntityManager();
				if(em != null) em.close();
				System.exit(0);
			}
			else
			{
				SessionManager.getInstance().setInteractiveSession(session);
			}
		}
		catch(Exception ex)
		{
			// Any login failure is logged and ends the VM.
			LOG.log(ex);
			System.exit(0);
		}
	}
	
	class SperrListener implements SessionListener
	{
		/**
		 * Window hidden at the last invalidation; null before that, so sessionStarted shows
		 * nothing until then.
		 */
		private WorkbenchWindow window;

		public void sessionStarted(SessionEvent evt)
		{
			LOG.debug("SESSION VALID");
			if(window != null) window.setVisible(true);
		}
		public void sessionInvalidated(SessionEvent evt)
		{
			LOG.debug("SESSION INVALID");
			window = Workbench.getActiveWindow();
			if(window != null) window.setVisible(false);
			// Re-authentication is queued on the event thread instead of running inside the
			// callback.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					authenticate();
				}
			});
		}
	}
}
