package de.bramezo.uiapplication;

import de.bramezo.application.Application;
import de.bramezo.authentication.rcp.service.RCPAuthUtilities;
import de.bramezo.opa.EntityManager;
import de.bramezo.util.rcp.RCPUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Starts the application's services on a new in-memory database in target/testrun, with the
 * example's export definition and template, and answers dialogs that the code under test opens.
 */
public class TestSupport
{
	public static void start()
			throws Exception
	{
		// A random name gives each run its own database. DB_CLOSE_DELAY=-1 keeps it alive after
		// connections close, until the JVM ends.
		write("config/database.properties", "url=jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
		for (String f : new String[] { "config/export/members.properties", "documents/export/members/Mitgliederbrief.odt" })
		{
			new File(f).getParentFile().mkdirs();
			// Copied from two directories up, replacing copies left by earlier runs.
			Files.copy(Path.of("../..", f), Path.of(f), StandardCopyOption.REPLACE_EXISTING);
		}
		// The factories are installed before the application starts, because it reads its settings
		// through them.
		RCPUtilities.initFactories();
		RCPAuthUtilities.initFactories();
		new Application().run();
	}

	public static void stop()
	{
		EntityManager.getDefaultEntityManager().close();
	}

	public static void write(String file, String text)
			throws Exception
	{
		// The absolute file ensures getParentFile is not null for a bare file name.
		new File(file).getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(Path.of(file), text);
	}

	public static void onEdt(Runnable r)
			throws Exception
	{
		// Waits for the task. Exceptions it throws come back wrapped in InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Runs the action on the event thread once a window of the type shows.
	 */
	public static <T extends Window> void whenShown(Class<T> type, Consumer<T> action)
	{
		// Polls every 50 ms on the event thread and keeps polling until such a window shows.
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				// A dialog counts only once its option pane is in place, so the action never finds
				// it empty.
				if (type.isInstance(w) && w.isShowing() && (type != JDialog.class || pane(w) != null))
				{
					timer.stop();
					action.accept(type.cast(w));
					return;
				}
			}
		});
		timer.start();
	}

	/**
	 * Answers the next option pane with the value; gives the message that it showed.
	 */
	public static AtomicReference<Object> answer(Object value)
	{
		AtomicReference<Object> message = new AtomicReference<Object>();
		whenShown(JDialog.class, d -> {
			// Filled in on the event thread when the pane shows. It stays null until then.
			message.set(pane(d).getMessage());
			// The input value must be set first, because setting the value closes a pane shown
			// through JOptionPane's static methods.
			pane(d).setInputValue(value);
			pane(d).setValue(JOptionPane.OK_OPTION);
		});
		return message;
	}

	public static <T> T find(Component root, Class<T> type)
	{
		return find(root, type, c -> true);
	}

	/**
	 * The first component of the type in the tree that passes the test, breadth first.
	 */
	public static <T> T find(Component root, Class<T> type, Predicate<T> test)
	{
		List<Component> queue = new ArrayList<Component>(List.of(root));
		// The list grows while it is iterated, which gives breadth-first order. A match is
		// returned before its children are looked at.
		for (int i = 0; i < queue.size(); i++)
		{
			if (type.isInstance(queue.get(i)) && test.test(type.cast(queue.get(i))))
			{
				return type.cast(queue.get(i));
			}
			if (queue.get(i) instanceof Container)
			{
				queue.addAll(List.of(((Container) queue.get(i)).getComponents()));
			}
		}
		return null;
	}

	private static JOptionPane pane(Window w)
	{
		Container c = ((JDialog) w).getContentPane();
		// Only a dialog whose first content child is an option pane counts. Any other window gives
		// null.
		return c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane ? (JOptionPane) c.getComponent(0) : null;
	}
}
