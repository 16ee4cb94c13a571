/*
 * Edits an OR condition as a panel of child condition panels, each followed by its own remove
 * button, so children sit at even component indices and buttons at odd ones. The OrCondition model
 * is kept in step with the components: adding through the border's add icon or removing through a
 * button changes both. The field list from updateFields is stored and passed to every child,
 * including ones created later, and accept cascades to each child.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.application.export.AbstractCondition;
import de.bramezo.application.export.Field;
import de.bramezo.application.export.OrCondition;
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

public class OrConditionPanel extends ConditionPanel
{
	private List<Field> fields;
	
	public OrConditionPanel()
	{
		setBorder(new AddTitledBorder(Localize.getString("OrConditionPanel.title.text")));
		addMouseListener(new AddTitleMouseListener());
		setCondition(new OrCondition());
	}

	@Override
	public void accept()
	{
		super.accept();
		// Steps by two because each condition panel at an even index is followed by its remove
		// button at the next index.
		for(int i = 0; i < getComponentCount(); i+=2)
		{
			ConditionPanel cp = (ConditionPanel) getComponent(i);
			cp.accept();
		}
	}
	
	@Override
	public void setCondition(AbstractCondition condition)
	{
		// A null condition leaves the current condition and child panels unchanged.
		if(condition != null)
		{
			super.setCondition(condition);
			OrCondition ocon = (OrCondition) condition;
			
			for(AbstractCondition c : ocon.getConditions())
			{
				ConditionPanel cp = selectConditionPanel(c);
				// Fields are handed over before setCondition so the child has its field list when
				// it loads c; they stay null until updateFields has been called.
				cp.updateFields(fields);
				cp.setCondition(c);
				addConditionPanel(cp);
			}
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		// For example, a computed size of 80x30 fails the width test and becomes 200x20.
		if(dim.width < 100 || dim.height < 20)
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
			AddTitledBorder border = (AddTitledBorder) getBorder();
			if(border.isAddIconClicked(e))
			{
				addNewCondition();
			}
		}
	}

	public void addNewCondition()
	{
		ConditionPanel ap = selectNewConditionPanel();
		if(ap != null)
		{
			addConditionPanel(ap);
			ap.updateFields(fields);
			OrCondition ocon = (OrCondition) getCondition();
			ocon.add(ap.getCondition());
		}
	}

	public void addConditionPanel(ConditionPanel ap)
	{
		add(ap);
		RemoveIcon ricon = new RemoveIcon(16, 16);
		JButton bt = UIFactory.createIconOnlyButton(ricon);
		add(bt);
		// The button keeps a reference to its panel, so the listener removes the right one even
		// after earlier removals shift the indices.
		bt.putClientProperty("condition", ap);
		bt.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				JButton bt = (JButton) evt.getSource();
				removeCondition((ConditionPanel) bt.getClientProperty("condition"));
			}
		});
	}
	
	@Override
	public void updateFields(List<Field> selectedFields)
	{
		this.fields = selectedFields;
		for(int i = 0; i < getComponentCount(); i+=2)
		{
			ConditionPanel cp = (ConditionPanel) getComponent(i);
			cp.updateFields(selectedFields);
		}
	}

	protected void removeCondition(ConditionPanel panel)
	{
		int index = SwingUtils.indexOf(this, panel);
		remove(index); //Actual panel
		// Removing the panel shifts its button down into the same index, so this second call
		// removes the button.
		remove(index); //button
		revalidate();
		repaint();
		OrCondition ocon = (OrCondition) getCondition();
		ocon.remove(panel.getCondition());
	}
}
