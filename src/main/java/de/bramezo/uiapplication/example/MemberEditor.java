/*
 * An editor for one Member with a single page of name, birthday, fee and sponsor fields. setData
 * first rebinds the page's fields to the member's values, then lets the base class take the object
 * and clear the dirty flag. save hands the current member to the default entity manager, which
 * replaces any stored row with the same key.
 */
package de.bramezo.uiapplication.example;

import de.bramezo.application.Application;
import de.bramezo.gui.PartitionedPanel;
import de.bramezo.log.Log;
import de.bramezo.opa.PersistenceException;
import de.bramezo.trizia.ui.AbstractEditorPage;
import de.bramezo.uiapplication.PersistenceTitledMultiPageEditor;
import de.bramezo.uiapplication.ValidationComponentCreator;
import de.bramezo.validation.ui.VComboBox;
import de.bramezo.validation.ui.VDateField;
import de.bramezo.validation.ui.VDoubleField;
import de.bramezo.validation.ui.VTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;

/**
 * Edits one member on one page and stores it on save.
 */
public class MemberEditor extends PersistenceTitledMultiPageEditor<Member>
{
	private static final Log LOG = Log.getLogger(MemberEditor.class);
	private final MemberPage page = new MemberPage();

	public MemberEditor()
	{
		setTitle("Mitglied");
		addPage(page);
		// The editor starts with an empty new member, so the fields are bound before anything is
		// loaded.
		setData(new Member());
	}

	@Override
	public void setData(Member member)
	{
		// The page must be rebound before super.setData clears the dirty flag, so the editor ends
		// up clean.
		page.show(member);
		super.setData(member);
	}

	@Override
	protected void save()
			throws Exception
	{
		// The depth of 1 has no effect, because the whole member, including its sponsor, is
		// serialized.
		Application.getEntityManager().store(getData(), 1);
	}

	class MemberPage extends AbstractEditorPage<Member>
	{
		private final VTextField name;
		private final VDateField birthday;
		private final VDoubleField fee;
		private final VComboBox<Member> sponsor;

		MemberPage()
		{
			// MemberEditor.this gives the page the outer editor, so its fields use that editor's
			// dirty listeners.
			super(MemberEditor.this, "Stammdaten");
			ValidationComponentCreator cc = new ValidationComponentCreator(this);
			name = cc.createVTextField(20);
			birthday = cc.createVDateField();
			fee = cc.createVDoubleField(10);
			sponsor = cc.createVComboBox();
			PartitionedPanel ppanel = new PartitionedPanel();
			ppanel.add(new JLabel("Name:"));
			ppanel.add(name, GridBagConstraints.HORIZONTAL, 1, 1, 1.0, 0.0);
			ppanel.add(new JLabel("Geburtstag (TT.MM.JJJJ):"));
			ppanel.add(birthday);
			ppanel.add(new JLabel("Beitrag:"));
			ppanel.add(fee);
			ppanel.add(new JLabel("Pate:"));
			ppanel.add(sponsor, GridBagConstraints.HORIZONTAL, 1, 1, 1.0, 0.0);
			setLayout(new BorderLayout());
			add(ppanel, BorderLayout.NORTH);
		}

		void show(Member member)
		{
			// Each field is bound to the member's own value object, so edits change the member
			// directly.
			name.setValidateableObject(member.getName());
			birthday.setValidateableObject(member.getBirthday());
			fee.setValidateableObject(member.getFee());
			sponsor.setValidateableObject(member.getSponsor());
			try
			{
				// The sponsor list is reloaded on every show. If loading fails, the failure is
				// only logged, and the page still shows the member.
				ValidationComponentCreator.fillComboBox(sponsor, Member.class);
			}
			catch (PersistenceException e)
			{
				LOG.error("Unable to load the members", e);
			}
		}
	}
}
