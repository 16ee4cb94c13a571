package de.bramezo.gui;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;

/**
 * A list whose rows toggle their selection on click; read them with getSelectedValuesList().
 */
public class CheckBoxList<T> extends JList<T>
{
	public CheckBoxList()
	{
		// Clicks toggle a row instead of replacing the selection.
		setSelectionModel(new DefaultListSelectionModel()
		{
			private boolean toggled;

			@Override
			public void setSelectionInterval(int index0, int index1)
			{
				// One toggle per mouse gesture: drags repeat this call while adjusting.
				if (!toggled)
				{
					if (isSelectedIndex(index0))
					{
						removeSelectionInterval(index0, index1);
					}
					else
					{
						addSelectionInterval(index0, index1);
					}
				}
				// Further calls are ignored until the gesture ends; setValueIsAdjusting resets the
				// flag.
				toggled = getValueIsAdjusting();
			}

			@Override
			public void setValueIsAdjusting(boolean adjusting)
			{
				// A new press or release starts a fresh gesture.
				toggled = false;
				super.setValueIsAdjusting(adjusting);
			}
		});
	}

	public void setData(List<T> list)
	{
		// Copies the list, so later changes to it don't reach the view.
		setListData(new Vector<T>(list));
	}

	public void addSelectedValue(T value)
	{
		for (int i = 0; i < getModel().getSize(); i++)
		{
			if (getModel().getElementAt(i).equals(value))
			{
				// Selects every row equal to value; a value not in the list selects nothing.
				addSelectionInterval(i, i);
			}
		}
	}
}
