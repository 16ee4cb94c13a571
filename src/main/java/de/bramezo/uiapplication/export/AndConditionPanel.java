/*
 * Edits an AND condition as a panel of child condition panels, each followed by its own remove
 * button. Clicking the add icon in the border asks the user for a new child type, adds its panel
 * and appends its condition to the AndCondition; the remove button drops both again. Field lists
 * and accept calls are passed down to every child panel. Loading a condition builds one child
 * panel per contained condition.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.application.export.AbstractCondition;
import de.bramezo.application.export.AndCondition;
import de.bramezo.application.export.Field;
import de.bramezo.gui.SwingUtils;
import de.bramezo.gui.UIFactory;
import de.bramezo.gui.icons.RemoveIcon;
import de.bramezo.uiapplication.Localize;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;

public class AndConditionPanel extends ConditionPanel
{
    private List<Field> fields;
	
	public AndConditionPanel()
	{
		setBorder(new AddTitledBorder(Localize.getString("AndConditionPanel.title.text")));
		addMouseListener(new AddTitleMouseListener());
		setCondition(new AndCondition());
	}

	@Override
	public void accept()
	{
		super.accept();
		// Children alternate panel and button, so the even indices are the condition panels.
		for (int i = 0; i < getComponentCount(); i += 2)
		{
			ConditionPanel cp = (ConditionPanel)getComponent(i);
			cp.accept();
		}
	}
	@Override
	public void setCondition(AbstractCondition condition)
	{
		if (condition != null)
		{
		    super.setCondition(condition);
			AndCondition acon = (AndCondition) condition;
			for (AbstractCondition c : acon.getConditions())
			{
				// Each child gets the stored fields before its condition, so nested panels built
				// inside it receive them too.
				ConditionPanel cp = selectConditionPanel(c);
			    cp.updateFields(fields);
				cp.setCondition(c);
				addConditionPanel(cp);
			}
			return;
		}
	}

	@Override
	public void updateFields(List<Field> selectedFields)
	{
		fields = selectedFields;
		for (int i = 0; i < getComponentCount(); i += 2)
		{
			ConditionPanel cp = (ConditionPanel)getComponent(i);
			cp.updateFields(selectedFields);
		}	
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		// An empty or small panel, for example 50 by 10, is widened to 200 by 20.
		if (dim.width < 100 || dim.height < 20)
		{
		    dim = new Dimension(200, 20);	
		}
		return dim;
	}
	
	class AddTitleMouseListener extends MouseAdapter
	{
		@Override
		public void mouseReleased(MouseEvent e)
		{
			AddTitledBorder border = (AddTitledBorder)getBorder();
			if (border.isAddIconClicked(e))
			{
				addNewCondition();
			}
		}
	}
	
	public void addNewCondition()
	{
		ConditionPanel ap = selectNewConditionPanel();
		if (ap != null)
		{
			addConditionPanel(ap);
			ap.updateFields(fields);
			AndCondition acon = (AndCondition)getCondition();
			acon.add(ap.getCondition());
		}
	}
	
	public void addConditionPanel(ConditionPanel ap)
	{
		add(ap);
		RemoveIcon ricon = new RemoveIcon(16, 16);
		JButton bt = UIFactory.createIconOnlyButton(ricon);
		add(bt);
		bt.putClientProperty("condition", ap);
		bt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JButton bt = (JButton)evt.getSource();
				removeCondition((ConditionPanel)bt.getClientProperty("condition"));
			}
		});
	}
	
	protected void removeCondition(ConditionPanel panel)
	{
		// Removing twice at the same index drops the panel and then its button, which has shifted
		// into that index. With panels at 0 and 2, removing the second clears indices 2 and 3.
		int index = SwingUtils.indexOf(this, panel);
		remove(index);
		remove(index);
		revalidate();
		repaint();
		AndCondition acon = (AndCondition)getCondition();
		acon.remove(panel.getCondition());
	}
}
