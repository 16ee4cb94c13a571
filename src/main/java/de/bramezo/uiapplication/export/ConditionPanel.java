/*
 * Base for the condition editor panels. It keeps the condition being edited and offers two
 * factories for child panels: one driven by a user choice dialog, one by the type of an existing
 * condition. Subclasses supply updateFields and may override accept to commit their edits.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.application.export.AbstractCondition;
import de.bramezo.application.export.AndCondition;
import de.bramezo.application.export.Field;
import de.bramezo.application.export.FieldCondition;
import de.bramezo.application.export.OrCondition;
import de.bramezo.gui.PartitionedPanel;
import de.bramezo.log.Log;
import de.bramezo.uiapplication.Localize;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public abstract class ConditionPanel extends PartitionedPanel
{
	private static final Log LOG = Log.getLogger(ConditionPanel.class);
	
    private AbstractCondition condition;

	public ConditionPanel()
	{
	    this(2);
	}
	
    public ConditionPanel(int columns)
    {
	    super(columns);
	    setIndentSize(5);
    }

    /**
     * Empty by default; AndConditionPanel overrides it to pass the call down to its children.
     */
    public void accept()
	{
	}
	
	public abstract void updateFields(List<Field> fields);

	public AbstractCondition getCondition()
    {
    	return condition;
    }

	public void setCondition(AbstractCondition condition)
    {
    	this.condition = condition;
    }

	protected ConditionPanel selectNewConditionPanel()
	{
		ConditionPanel rpanel = null;
		// The panel list and the name list are parallel, so the index of the chosen name picks the
		// panel. All three panels are built before the dialog opens.
		List<ConditionPanel> cpanels = new ArrayList<ConditionPanel>();
		cpanels.add(new FieldConditionPanel());
		cpanels.add(new AndConditionPanel());
		cpanels.add(new OrConditionPanel());
		List<String> names = new ArrayList<String>();
		names.add(Localize.getString("fieldCondition.text"));
		names.add(Localize.getString("andCondition.text"));
		names.add(Localize.getString("orCondition.text"));

		String selection = (String)JOptionPane.showInputDialog(this, Localize.getString("selectCondition.text"),
		        Localize.getString("selectCondition.title.text"),
		        JOptionPane.QUESTION_MESSAGE, null,
			names.toArray(), null);
		// Closing or cancelling the dialog gives null, and null is returned.
		if (selection != null)
		{
			int index = names.indexOf(selection);
			rpanel = cpanels.get(index);
		}
		return rpanel;
	}

	protected ConditionPanel selectConditionPanel(AbstractCondition condition)
	{
		ConditionPanel cpanel = null;
		if (condition instanceof AndCondition)
		{
			cpanel = new AndConditionPanel();
		} else if (condition instanceof OrCondition)
		{
			cpanel = new OrConditionPanel();
		} else if (condition instanceof FieldCondition)
		{
			cpanel = new FieldConditionPanel();
		}
		// Any other condition type yields null.
		return cpanel;		
	}
	
}
