/*
 * Modal dialog for editing one Export: its name, its export definition chosen from a sorted combo
 * box, the fields to export picked by clicking in a list, and a tree of conditions rooted in an
 * AndConditionPanel. The selectedFields list is shared by the list renderer, the click handler and
 * the condition panels, and is refilled from the export whenever the definition changes. OK writes
 * the field selection into the export and lets the condition panels commit. Cancel clears the
 * export, so getExport then returns null.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.application.export.Export;
import de.bramezo.application.export.Field;
import de.bramezo.gui.PartitionedPanel;
import de.bramezo.gui.TitledPanel;
import de.bramezo.uiapplication.Localize;
import de.bramezo.uiapplication.ValidationComponentCreator;
import de.bramezo.validation.ui.VTextField;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ExportBuilderDialog extends JDialog
{
    private JList fieldlist;

	private Export export;
	
	/**
	 * The same list object is handed to the renderer, so changing it and repainting shows the new
	 * selection. It is only cleared and refilled, never replaced.
	 */
	private List<Field> selectedFields = new ArrayList<Field>();
	
	private AndConditionPanel cpanel;
	
	public ExportBuilderDialog(final ExportDialog exportDialog, Export export)
	{
	    super(exportDialog, true);

		this.export = export;

		TitledPanel tpanel = new TitledPanel();
		tpanel.setText(Localize.getString("ExportBuilderDialog.helptitle.text"));

		setTitle(Localize.getString("ExportBuilderDialog.title.text"));
		getContentPane().setLayout(new GridLayout(1, 1));
		getContentPane().add(tpanel);
		
		final PartitionedPanel ppanel = new PartitionedPanel();
		ppanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JScrollPane spane = new JScrollPane(ppanel);
		tpanel.setComponent(spane);
		
		ppanel.addSeparator(Localize.getString("exportDefinition.text"));
		
		JLabel label = new JLabel(Localize.getString("name.text"));
		ppanel.add(label);
		
		ValidationComponentCreator cc = new ValidationComponentCreator();
        VTextField vt = cc.createVTextField(15);
        ppanel.add(vt, 2, 1, 1, 1.0, 0.0);
        vt.setValidateableObject(export.getName());
		
		label = new JLabel(Localize.getString("exportArea.text"));
		ppanel.add(label);
		
		final JComboBox area = new JComboBox();
		ppanel.add(area);
		
		label = new JLabel(Localize.getString("fields.text"));
		ppanel.add(label);

		fieldlist = new JList();
		FieldRenderer renderer = new FieldRenderer();
		renderer.setSelectedElements(selectedFields);
		fieldlist.setCellRenderer(renderer);
		fieldlist.addMouseListener(new MouseAdapter()
		{
		    @Override
		    public void mouseClicked(MouseEvent e)
		    {
		        // Each click toggles the selected field in or out of the selection and passes the
		        // new selection to the condition panels.
		        Field field = (Field)fieldlist.getSelectedValue();
		        if (selectedFields.contains(field))
		        {
		            selectedFields.remove(field);
		        } else
		            selectedFields.add(field);
		        fieldlist.repaint();
		        cpanel.updateFields(selectedFields);
		    }
		});
		spane = new JScrollPane(fieldlist);
		ppanel.add(spane, 2, 1, 1, 0.0, 0.0);

		/* Sort export Definitions */
		Map<String, String> defIDs = Export.getExportDefinitions();
		List<String> sorted = new ArrayList<String>(defIDs.keySet());
		Collections.sort(sorted);
		for (String name : sorted)
		{
			area.addItem(name);
		}
		// This is set before the listener is attached, so showing the stored definition neither
		// changes the export's definition ID nor resets the field selection.
		area.setSelectedItem(export.getDefinitionName());

		// This runs before cpanel exists, so it touches only the list and the selection.
		fillFieldList();
		
		ppanel.addSeparator(Localize.getString("export.bedingungen.text"));
		cpanel = new AndConditionPanel();
		// Fields go in before the condition so that the child panels built by setCondition receive
		// them.
		cpanel.updateFields(selectedFields);
		cpanel.setCondition(export.getCondition());
		ppanel.add(cpanel, 2, 2, 1, 1.0, 1.0);
		
		
		
		area.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String name = (String)area.getSelectedItem();
				if (name != null)
				{
					String id = defIDs.get(name);
					ExportBuilderDialog.this.export.setDefinitionID(id);
					// Switching the area reloads the fields, resets the selection to the
					// export's stored fields and offers that selection to the condition panels.
					fillFieldList();
					cpanel.updateFields(selectedFields);
				}
			}
		});
		
		ppanel.breakRow();
		PartitionedPanel buttons = new PartitionedPanel();
		ppanel.add(buttons, 2, 2, 1);

		JButton ok = new JButton(Localize.getString("OK.text"));
		buttons.add(ok);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok();
			}
		});

		JButton cancel = new JButton(Localize.getString("CANCEL.text"));
		buttons.add(cancel);
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});

	}

	protected void cancel()
	{
		export = null;
		dispose();
	}

	protected void ok()
	{
	    export.getFields().setValue(selectedFields);
	    cpanel.accept();
		dispose();
	}

	protected void fillFieldList()
	{
		DefaultListModel model = new DefaultListModel();
		List<Field> allFields = export.getAllFields();
		// Sorts the list returned by getAllFields in place, using the natural order of Field.
		Collections.sort(allFields);
		for (Field f : allFields)
		{
			model.addElement(f);
		}
		// The selection is reset to the export's stored fields, or left empty when none are set.
		selectedFields.clear();
		if (export.getFields().isNotNull())
		{
            selectedFields.addAll(export.getFields().getValue());
		}
		fieldlist.setModel(model);
	}
	
	/**
	 * Returns null after Cancel; after OK it returns the edited export.
	 */
	Export getExport()
	{
		return export;
	}
}
