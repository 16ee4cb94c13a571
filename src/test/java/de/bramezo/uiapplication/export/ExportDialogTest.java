/*
 * Drives the export dialog on the Swing event thread through TestSupport. Builder dialogs are
 * filled by handlers registered with whenShown, and prompts are answered with TestSupport.answer;
 * both are set up before the command that opens them. The tests cover exports that are stored and
 * listed again after the application is run anew, an execute button that depends on field
 * permissions, and condition fields that follow the chosen area. They also cover a condition tree
 * that is stored, rebuilt and filters a CSV export, and a form letter built from a template. Each
 * test begins with TestSupport.start and a fresh dialog and ends with TestSupport.stop.
 */
package de.bramezo.uiapplication.export;

import static de.bramezo.uiapplication.TestSupport.find;
import static de.bramezo.uiapplication.TestSupport.onEdt;
import static de.bramezo.uiapplication.TestSupport.whenShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bramezo.application.Application;
import de.bramezo.application.export.AbstractCondition;
import de.bramezo.application.export.AndCondition;
import de.bramezo.application.export.Export;
import de.bramezo.application.export.Field;
import de.bramezo.application.export.FieldCondition;
import de.bramezo.application.export.OrCondition;
import de.bramezo.gui.CheckBoxList;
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
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExportDialogTest
{
	/**
	 * Made before any window shows: made on the event thread, it can deadlock with the toolkit.
	 */
	private static final MouseEvent CLICK = new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
	/**
	 * The dialog under test; after a simulated restart it is replaced, so its list is read from
	 * the store again.
	 */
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
		// Builds the dialog with no owner on the event thread; this is the only place dlg is
		// assigned.
		onEdt(() -> dlg = new ExportDialog(null));
	}

	private void select(int row)
			throws Exception
	{
		onEdt(() -> {
			// Clearing first matters for row -1, which setSelectedIndex ignores, so that call ends
			// with nothing selected.
			find(dlg, JList.class).clearSelection();
			find(dlg, JList.class).setSelectedIndex(row);
		});
	}

	private void command(String command)
			throws Exception
	{
		// Calls the dialog's handler directly with a command such as ADD, EDIT or REMOVE instead
		// of pressing a button.
		onEdt(() -> dlg.actionPerformed(new ActionEvent(dlg, 0, command)));
	}

	/**
	 * Fills the builder dialog when it shows: the name, the area Mitglieder, a click on each field.
	 */
	private static void build(String name, String... fields)
	{
		whenShown(ExportBuilderDialog.class, b -> {
			fill(b, name, fields);
			b.ok();
		});
	}

	private static void fill(ExportBuilderDialog b, String name, String... fields)
	{
		b.getExport().getName().setValue(name);
		find(b, JComboBox.class).setSelectedItem("Mitglieder");
		JList<?> list = find(b, JList.class);
		for (int i = 0; i < list.getModel().getSize(); i++)
		{
			// Selecting the row and passing the prepared click to every mouse listener mimics a
			// user clicking it; rows whose field name is not listed are left alone.
			if (Arrays.asList(fields).contains(((Field) list.getModel().getElementAt(i)).getName()))
			{
				list.setSelectedIndex(i);
				for (MouseListener l : list.getMouseListeners())
				{
					l.mouseClicked(CLICK);
				}
			}
		}
	}

	/**
	 * Adds a condition of the chosen kind to the panel, as its add icon does.
	 */
	private static ConditionPanel add(ConditionPanel panel, String kind, String field, Operator op)
	{
		// The answer is queued before addNewCondition, which asks for the kind of condition by its
		// localized name.
		TestSupport.answer(Localize.getString(kind));
		if (panel instanceof AndConditionPanel)
		{
			((AndConditionPanel) panel).addNewCondition();
		}
		else
		{
			((OrConditionPanel) panel).addNewCondition();
		}
		// Relies on addNewCondition placing the new condition panel just before the panel's last
		// component.
		ConditionPanel added = (ConditionPanel) panel.getComponent(panel.getComponentCount() - 2);
		if (field != null)
		{
			// The first combo box is the field choice and any other one is the operator; if
			// several fields share the name, the last match stays selected. With a null field the
			// new condition is left unset, as for the OR group.
			JComboBox<?> box = find(added, JComboBox.class);
			for (int i = 0; i < box.getItemCount(); i++)
			{
				if (((Field) box.getItemAt(i)).getName().equals(field))
				{
					box.setSelectedIndex(i);
				}
			}
			find(added, JComboBox.class, c -> c != box).setSelectedItem(op);
		}
		return added;
	}

	private static List<AbstractCondition> children(AbstractCondition c)
	{
		// Any condition that is not a field condition is taken to be an AND or an OR; other kinds
		// would fail the cast.
		return c instanceof AndCondition ? ((AndCondition) c).getConditions() : ((OrCondition) c).getConditions();
	}

	private static String describe(AbstractCondition c)
	{
		// Example: a leaf on Name with BEGINS_WITH and value A gives "Name BEGINS_WITH A"; a group
		// gives its children's texts in brackets, as List.toString prints them.
		if (c instanceof FieldCondition)
		{
			FieldCondition fc = (FieldCondition) c;
			return fc.getField().getName() + " " + fc.getOperator() + " " + fc.getValue().getValue();
		}
		return children(c).stream().map(ExportDialogTest::describe).toList().toString();
	}

	/**
	 * Empties the field conditions, so that only what the panels show comes back on OK.
	 */
	private static void blank(AbstractCondition c)
	{
		if (c instanceof FieldCondition)
		{
			((FieldCondition) c).setField(null);
			((FieldCondition) c).setOperator(null);
			((FieldCondition) c).getValue().setValue(null);
		}
		else
		{
			// Recursion reaches leaves at any depth, such as the OR group nested in the AND.
			children(c).forEach(ExportDialogTest::blank);
		}
	}

	@Test
	public void exportsAreStoredAndListedAgainAfterARestart()
			throws Exception
	{
		// Each handler is registered before the ADD or EDIT that shows the builder it fills.
		build("Erster", "Name");
		command("ADD");
		build("Zweiter", "Name", "Beitrag");
		command("ADD");
		// The handler writes into an array because a lambda cannot assign local variables.
		String[] shown = new String[2];
		whenShown(ExportBuilderDialog.class, b -> {
			shown[0] = (String) find(b, JComboBox.class).getSelectedItem();
			shown[1] = b.getExport().getName().getValue();
			b.getExport().getName().setValue("Geändert");
			b.ok();
		});
		// The EDIT handler records what the builder shows for the first export, area Mitglieder
		// and name Erster, and renames it; REMOVE then deletes the second, Zweiter.
		select(0);
		command("EDIT");
		select(1);
		command("REMOVE");
		// ok keeps the list; the store is then closed and the application run again, so the
		// reopened dialog reads it back.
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
		// The execute button is found by its localized label.
		JButton execute = find(dlg, JButton.class, b -> text.equals(b.getText()));
		String user = System.getProperty("user.name");
		SessionManager sm = SessionManager.getInstance();
		sm.setAllowNative(true);
		// With permission finance the export of Name and Beitrag can run; with none the button
		// stays disabled even when the export is selected, and with no row selected it is disabled
		// in both rounds.
		for (String perms : new String[] { "finance", "" })
		{
			TestSupport.write("config/users.properties", user + ".permissions=" + perms);
			sm.setInteractiveSession(sm.authenticate(user, null));
			// Selecting -1 and then 0 makes the dialog judge the button again under the newly
			// authenticated session.
			select(-1);
			assertFalse(execute.isEnabled());
			select(0);
			assertEquals(!perms.isEmpty(), execute.isEnabled());
		}
		// After the last round, which has no permissions, the tooltip holds the missing-permission
		// text.
		assertEquals(Localize.getString("export.permission.missing.text"), execute.getToolTipText());
	}

	@Test
	public void conditionsOfferTheFieldsOfTheChosenArea()
			throws Exception
	{
		// Adds a second area Andere to the export configuration, for the Member class with only
		// the field name.
		TestSupport.write("config/export/other.properties", "name=Andere\nclass=de.bramezo.uiapplication.example.Member\nfields=name");
		int[] offered = new int[2];
		whenShown(ExportBuilderDialog.class, b -> {
			fill(b, "Bereich", "Name");
			// An empty field condition is added so that its field box can be counted; the
			// assertion expects one choice under Mitglieder and none after switching to Andere.
			JComboBox<?> field = find(add(find(b, AndConditionPanel.class), "fieldCondition.text", null, null), JComboBox.class);
			offered[0] = field.getItemCount();
			find(b, JComboBox.class).setSelectedItem("Andere");
			offered[1] = field.getItemCount();
			// Cancel leaves no export behind; the extra configuration file is deleted after the
			// command returns.
			b.cancel();
		});
		command("ADD");
		new File("config/export/other.properties").delete();
		assertEquals("[1, 0]", Arrays.toString(offered));
	}

	private static Member store(String name, String birthday, double fee, Member sponsor)
			throws Exception
	{
		Member member = new Member();
		member.getName().setValue(name);
		member.getBirthday().setValue(new SimpleDateFormat("dd.MM.yyyy").parse(birthday));
		member.getFee().setValue(fee);
		member.getSponsor().setValue(sponsor);
		EntityManager.getDefaultEntityManager().store(member, 1);
		return member;
	}

	/**
	 * name begins with A AND (fee > 10 OR sponsor IN {Bert}), made in the condition panels.
	 */
	@Test
	public void conditionTreeIsStoredShownAgainAndFiltersTheExport()
			throws Exception
	{
		// With name beginning A and (fee above 10 or sponsor Bert), Anna matches by fee and
		// Andreas by sponsor; Alf fails both OR parts and Bert fails the name.
		Member bert = store("Bert", "03.04.1990", 20, null);
		store("Anna", "01.02.1980", 12.5, null);
		store("Andreas", "07.08.1985", 5, bert);
		store("Alf", "05.06.1970", 5, null);
		whenShown(ExportBuilderDialog.class, b -> {
			fill(b, "Bedingt", "Name", "Beitrag", "Pate");
			AndConditionPanel and = find(b, AndConditionPanel.class);
			find(add(and, "fieldCondition.text", "Name", Operator.BEGINS_WITH), JTextField.class).setText("A");
			ConditionPanel or = add(and, "orCondition.text", null, null);
			find(add(or, "fieldCondition.text", "Beitrag", Operator.GREATER), JTextField.class).setText("10");
			// The IN value is given by checking Bert in the check box list.
			find(add(or, "fieldCondition.text", "Pate", Operator.IN), CheckBoxList.class).addSelectedValue(bert);
			b.ok();
		});
		command("ADD");
		onEdt(() -> dlg.ok());

		EntityManager.getDefaultEntityManager().close();
		new Application().run();
		open();
		select(0);
		whenShown(ExportBuilderDialog.class, b -> {
			// Pressing OK on the reopened builder with all leaves emptied shows whether the panels
			// restored the stored tree.
			blank(b.getExport().getCondition());
			b.ok();
		});
		command("EDIT");
		Export export = (Export) find(dlg, JList.class).getModel().getElementAt(0);
		// The Pate IN value appears as Bert's id.
		assertEquals("[Name BEGINS_WITH A, [Beitrag GREATER 10, Pate IN " + bert.getId() + "]]", describe(export.getCondition()));
		// export(false) writes a CSV file; sorting puts "Andreas" before "Anna" and the header
		// line "Name" last.
		List<String> lines = Files.readAllLines(export.export(false).toPath());
		Collections.sort(lines);
		assertEquals("[\"Andreas\";\"5.0\";\"Bert\", \"Anna\";\"12.5\";\"\", \"Name\";\"Beitrag\";\"Pate\"]", lines.toString());
	}

	/**
	 * The second record's name holds the column separator, so it splits into more columns. The
	 * letter is made on the test thread, so that a hang fails this test alone.
	 */
	@Test(timeout = 60000)
	public void formLetterHasAPageForEachMatchingMember()
			throws Exception
	{
		// With fee above 10, Anna, Dora and Bert match and Carl, at 5, does not.
		store("Anna", "01.02.1980", 12.5, null);
		store("Dora\";\"Nord", "07.08.1975", 30, null);
		store("Bert", "03.04.1990", 20, null);
		store("Carl", "05.06.1970", 5, null);
		build("Brief", "Name", "Geburtstag");
		command("ADD");
		Export export = (Export) find(dlg, JList.class).getModel().getElementAt(0);
		FieldCondition fee = new FieldCondition();
		// Index 2 of all fields is used as the fee field; this condition is added in code rather
		// than through the panels.
		fee.setField(export.getAllFields().get(2));
		fee.setOperator(Operator.GREATER);
		fee.getValue().setValue("10");
		export.getCondition().add(fee);
		select(0);
		// The queued answer supplies the template Mitgliederbrief.odt when serienbrief asks for
		// it.
		TestSupport.answer("Mitgliederbrief.odt");
		// start is taken one second early, so that coarse file timestamps cannot exclude the new
		// letter.
		long start = System.currentTimeMillis() - 1000;
		dlg.serienbrief();

		// The letter is the one file in the temp directory named serienbrief… and modified since
		// start.
		File[] letters = new File(System.getProperty("java.io.tmpdir")).listFiles(
				f -> f.getName().startsWith("serienbrief") && f.lastModified() >= start);
		assertEquals(1, letters.length);
		Document doc = Document.open(new FileInputStream(letters[0]));
		// Dora's name holds the separator, so Nord shifts into the Geburtstag column and her 1975
		// birthday is not found; Carl and his birthday are absent.
		List<String> found = doc.findKeyWords("Anna|Bert|Carl|Dora|\\d\\d\\.\\d\\d\\.19\\d\\d");
		Collections.sort(found);
		assertEquals("[01.02.1980, 03.04.1990, Anna, Bert, Dora]", found.toString());
		// Exactly one N/A is expected, and no leftover ## or ${ placeholder text.
		assertEquals("[N/A]", doc.findKeyWords("N/A|##|\\$\\{").toString());
		try (ZipFile zip = new ZipFile(letters[0]))
		{
			// A page-break style in content.xml shows that the members' pages are separated.
			assertTrue(new String(zip.getInputStream(zip.getEntry("content.xml")).readAllBytes()).contains("break-before=\"page\""));
		}
	}
}
