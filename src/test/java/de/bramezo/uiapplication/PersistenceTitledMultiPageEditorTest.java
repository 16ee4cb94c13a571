/*
 * Drives a MemberEditor on the Swing event thread against a fresh database that TestSupport
 * starts. One test checks that the first tab's border goes from ERROR to OK once a name is typed.
 * It also checks that saving stores the member and frees its lock, and that the saved member then
 * appears in the sponsor box. The other test overrides save to throw after storing, and expects
 * nothing stored and the lock free.
 */
package de.bramezo.uiapplication;

import static de.bramezo.uiapplication.TestSupport.find;
import static de.bramezo.uiapplication.TestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bramezo.opa.EntityManager;
import de.bramezo.uiapplication.example.Member;
import de.bramezo.uiapplication.example.MemberEditor;
import de.bramezo.util.rcp.ObjectLock;
import de.bramezo.validation.ValidationResult.ValidationResultType;
import de.bramezo.validation.ui.VComboBox;
import de.bramezo.validation.ui.VTextField;

import java.util.List;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PersistenceTitledMultiPageEditorTest
{
	private MemberEditor editor;

	@Before
	public void setUp()
			throws Exception
	{
		TestSupport.start();
	}

	@After
	public void tearDown()
	{
		TestSupport.stop();
	}

	private List<Member> stored()
			throws Exception
	{
		return EntityManager.getDefaultEntityManager().getByConditionAsList(Member.class, null);
	}

	/**
	 * Fails when another thread holds the member's lock.
	 */
	private void assertUnlocked(Member m)
			throws Exception
	{
		String key = EntityManager.getDefaultEntityManager().getCacheKey(m);
		// lock throws IllegalStateException if another thread owns the key; unlocking without
		// force releases only a lock this thread holds.
		ObjectLock.getInstance().lock(key);
		ObjectLock.getInstance().unlock(key, false);
	}

	@Test
	public void saveStoresTheMemberThatTheSponsorBoxThenOffers()
			throws Exception
	{
		onEdt(() -> editor = new MemberEditor());
		// An empty task queued behind the constructor returns only after the events the
		// constructor posted have run.
		onEdt(() -> {
		});
		JComponent tab = (JComponent) editor.getTabPane().getTabComponent(0);
		VTabLabelBorder border = (VTabLabelBorder) ((JComponent) tab.getComponent(0)).getBorder();
		assertEquals(ValidationResultType.ERROR, border.getResult());
		onEdt(() -> find(editor, VTextField.class).setText("Anna"));
		assertEquals(ValidationResultType.OK, border.getResult());
		Member anna = editor.getData();
		onEdt(() -> editor.mainSave());
		assertEquals("Anna", stored().get(0).getName().getValue());
		assertUnlocked(anna);
		onEdt(() -> editor.setData(new Member()));
		VComboBox<?> sponsor = find(editor, VComboBox.class);
		// Item 0 is the null entry that VComboBox adds, so the saved member is item 1.
		assertEquals(2, sponsor.getItemCount());
		assertEquals(anna, sponsor.getItemAt(1));
	}

	@Test
	public void failedSaveRollsBackAndUnlocks()
			throws Exception
	{
		onEdt(() -> editor = new MemberEditor()
		{
			@Override
			protected void save()
					throws Exception
			{
				super.save();
				throw new Exception("Speichern fehlgeschlagen");
			}
		});
		editor.getData().getName().setValue("Anna");
		onEdt(() -> editor.mainSave());
		assertTrue(stored().isEmpty());
		assertUnlocked(editor.getData());
	}
}
