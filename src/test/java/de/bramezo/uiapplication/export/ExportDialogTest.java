package de.bramezo.uiapplication.export;

import static de.bramezo.uiapplication.TestSupport.find;
import static de.bramezo.uiapplication.TestSupport.onEdt;
import static de.bramezo.uiapplication.TestSupport.whenShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bramezo.application.Application;
import de.bramezo.application.export.Export;
import de.bramezo.application.export.Field;
import de.bramezo.application.export.FieldCondition;
import de.bramezo.authentication.SessionManager;
import de.bramezo.lodf.Document;
import de.bramezo.opa.EntityManager;
import de.bramezo.opa.Operator;
import de.bramezo.uiapplication.Localize;
import de.bramezo.uiapplication.TestSupport;
import de.bramezo.uiapplication.example.Member;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExportDialogTest
{
	/**
	 * Made before any window shows: made on the event thread, it can deadlock with the toolkit.
	 */
	private static final MouseEvent CLICK = new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
	private ExportDialog dlg;

	@Before
	public void setUp()
			throws Exception
	{
		TestSupport.start();
		open();
	}

	@After
	public void tearDown()
	{
		TestSupport.stop();
	}

	private void open()
			throws Exception
	{
		onEdt(() -> dlg = new ExportDialog(null));
	}

	private void select(int row)
			throws Exception
	{
		onEdt(() -> {
			find(dlg, JList.class).clearSelection();
			find(dlg, JList.class).setSelectedIndex(row);
		});
	}

	private void command(String command)
			throws Exception
	{
		onEdt(() -> dlg.actionPerformed(new ActionEvent(dlg, 0, command)));
	}

	/**
	 * Fills the builder dialog when it shows: the name, the area Mitglieder, a click on each field.
	 */
	private static void build(String name, String... fields)
	{
		whenShown(ExportBuilderDialog.class, b -> {
			b.getExport().getName().setValue(name);
			find(b, JComboBox.class).setSelectedItem("Mitglieder");
			JList<?> list = find(b, JList.class);
			for (int i = 0; i < list.getModel().getSize(); i++)
			{
				if (Arrays.asList(fields).contains(((Field) list.getModel().getElementAt(i)).getName()))
				{
					list.setSelectedIndex(i);
					for (MouseListener l : list.getMouseListeners())
					{
						l.mouseClicked(CLICK);
					}
				}
			}
			b.ok();
		});
	}

	@Test
	public void exportsAreStoredAndListedAgainAfterARestart()
			throws Exception
	{
		build("Erster", "Name");
		command("ADD");
		build("Zweiter", "Name", "Beitrag");
		command("ADD");
		String[] shown = new String[2];
		whenShown(ExportBuilderDialog.class, b -> {
			shown[0] = (String) find(b, JComboBox.class).getSelectedItem();
			shown[1] = b.getExport().getName().getValue();
			b.getExport().getName().setValue("Geändert");
			b.ok();
		});
		select(0);
		command("EDIT");
		select(1);
		command("REMOVE");
		onEdt(() -> dlg.ok());
		assertEquals("[Mitglieder, Erster]", Arrays.toString(shown));

		EntityManager.getDefaultEntityManager().close();
		new Application().run();
		open();
		JList<?> list = find(dlg, JList.class);
		assertEquals(1, list.getModel().getSize());
		Export export = (Export) list.getModel().getElementAt(0);
		assertEquals("Geändert", export.getName().getValue());
		assertEquals("Mitglieder", export.getDefinitionName());
		assertEquals("[Name]", export.getFields().getValue().stream().map(Field::getName).toList().toString());
	}

	@Test
	public void executeNeedsThePermissionsOfTheChosenFields()
			throws Exception
	{
		build("Mit Beitrag", "Name", "Beitrag");
		command("ADD");
		String text = Localize.getString("export.execute.text");
		JButton execute = find(dlg, JButton.class, b -> text.equals(b.getText()));
		String user = System.getProperty("user.name");
		SessionManager sm = SessionManager.getInstance();
		sm.setAllowNative(true);
		for (String perms : new String[] { "finance", "" })
		{
			TestSupport.write("config/users.properties", user + ".permissions=" + perms);
			sm.setInteractiveSession(sm.authenticate(user, null));
			select(-1);
			assertFalse(execute.isEnabled());
			select(0);
			assertEquals(!perms.isEmpty(), execute.isEnabled());
		}
		assertEquals(Localize.getString("export.permission.missing.text"), execute.getToolTipText());
	}

	@Test
	public void formLetterHasAPageForEachMatchingMember()
			throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		for (String[] m : new String[][] { { "Anna", "01.02.1980", "12.5" }, { "Bert", "03.04.1990", "20" }, { "Carl", "05.06.1970", "5" } })
		{
			Member member = new Member();
			member.getName().setValue(m[0]);
			member.getBirthday().setValue(format.parse(m[1]));
			member.getFee().setValue(Double.valueOf(m[2]));
			EntityManager.getDefaultEntityManager().store(member, 1);
		}
		build("Brief", "Name", "Geburtstag");
		command("ADD");
		Export export = (Export) find(dlg, JList.class).getModel().getElementAt(0);
		FieldCondition fee = new FieldCondition();
		fee.setField(export.getAllFields().get(2));
		fee.setOperator(Operator.GREATER);
		fee.getValue().setValue("10");
		export.getCondition().add(fee);
		select(0);
		TestSupport.answer("Mitgliederbrief.odt");
		long start = System.currentTimeMillis() - 1000;
		onEdt(() -> dlg.serienbrief());

		File[] letters = new File(System.getProperty("java.io.tmpdir")).listFiles(
				f -> f.getName().startsWith("serienbrief") && f.lastModified() >= start);
		assertEquals(1, letters.length);
		Document doc = Document.open(new FileInputStream(letters[0]));
		List<String> found = doc.findKeyWords("Anna|Bert|Carl|\\d\\d\\.\\d\\d\\.19\\d\\d");
		Collections.sort(found);
		assertEquals("[01.02.1980, 03.04.1990, Anna, Bert]", found.toString());
		assertEquals("[N/A]", doc.findKeyWords("N/A|##|\\$\\{").toString());
		try (ZipFile zip = new ZipFile(letters[0]))
		{
			assertTrue(new String(zip.getInputStream(zip.getEntry("content.xml")).readAllBytes()).contains("break-before=\"page\""));
		}
	}
}
