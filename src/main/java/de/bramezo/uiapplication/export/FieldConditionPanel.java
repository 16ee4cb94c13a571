/*
 * Edits one FieldCondition with three controls in a row: a field chooser, an operator chooser, and
 * a value editor that matches the field's type (text, date, time, numeric, or a checklist of
 * entities). When a field is chosen, actionPerformed rebuilds the value editor and refills the
 * operator list. setCondition selects the condition's field first, so that this rebuild happens
 * before the stored string value is written into the new editor. accept() writes the chosen field,
 * the operator and the editor's content back into the condition as a string. updateFields refills
 * the field chooser and uses isUpdating so the events this fires are ignored.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.application.export.AbstractCondition;
import de.bramezo.application.export.Field;
import de.bramezo.application.export.FieldCondition;
import de.bramezo.gui.CheckBoxList;
import de.bramezo.gui.CheckboxListRenderer;
import de.bramezo.gui.DateField;
import de.bramezo.gui.ENumericField;
import de.bramezo.gui.TimeField;
import de.bramezo.log.Log;
import de.bramezo.opa.EntityManager;
import de.bramezo.opa.Operator;
import de.bramezo.opa.PersistenceException;
import de.bramezo.util.GUID;
import de.bramezo.util.HasId;
import de.bramezo.util.Time;
import de.bramezo.validation.HasVName;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

public class FieldConditionPanel extends ConditionPanel implements ActionListener
{
   private static final Log LOG = Log.getLogger(FieldConditionPanel.class);
   
   private JComboBox<Field> field;
   private JComboBox<Operator> operator;
   private JPanel fieldHolder;
   /**
    * Each editor is replaced by a new instance whenever a field of its type is chosen. Only the
    * one matching the current field's type is placed in fieldHolder.
    */
   private JTextField textvalue;
   private CheckBoxList<HasId<?>> listvalue;
   /**
    * True only while updateFields refills the field chooser. During that time actionPerformed
    * ignores events, so the refill does not rebuild the value editor.
    */
   private boolean isUpdating;
   private DateField datevalue;
   private TimeField timevalue;
   /**
    * Shared by Double and Integer fields. actionPerformed sets 2 decimal places for Double and 0
    * for Integer.
    */
   private ENumericField doublevalue;
   
   /**
    * One operator set per value type. The array chosen in actionPerformed becomes the whole
    * content of the operator chooser. Each set includes IS_NULL and NOT_NULL, which hide the value
    * editor.
    */
   private Operator[] listOperators = new Operator[] { Operator.IN, Operator.IS_NULL, Operator.NOT_NULL };
   private Operator[] dateOperators = new Operator[] { Operator.EQUALS, Operator.GREATER, Operator.GREATER_EQUAL,
         Operator.LOWER, Operator.LOWER_EQUAL, Operator.IS_NULL, Operator.NOT_NULL };
   private Operator[] timeOperators = new Operator[] { Operator.EQUALS, Operator.GREATER, Operator.GREATER_EQUAL,
      Operator.LOWER, Operator.LOWER_EQUAL, Operator.IS_NULL, Operator.NOT_NULL };
   private Operator[] doubleOperators = new Operator[] { Operator.EQUALS, Operator.GREATER, Operator.GREATER_EQUAL,
      Operator.LOWER, Operator.LOWER_EQUAL, Operator.IS_NULL, Operator.NOT_NULL };
   private Operator[] integerOperators = new Operator[] { Operator.EQUALS, Operator.GREATER, Operator.GREATER_EQUAL,
      Operator.LOWER, Operator.LOWER_EQUAL, Operator.IS_NULL, Operator.NOT_NULL };
   /**
    * Used for String fields.
    */
   private Operator[] defaultOperators = new Operator[] { Operator.EQUALS, Operator.BEGINS_WITH, Operator.ENDS_WITH,
         Operator.GREATER, Operator.GREATER_EQUAL, Operator.LOWER, Operator.LOWER_EQUAL, Operator.CONTAINS,
         Operator.IS_NULL, Operator.NOT_NULL };

   public FieldConditionPanel()
   {
      super(3);
       // The three components are added in this order: field chooser, operator chooser, value
       // holder.
       field = new JComboBox<Field>();
      field.setRenderer(new FieldRenderer());
      // The panel listens to both choosers, and actionPerformed tells them apart by event source.
      field.addActionListener(this);
      add(field);
      operator = new JComboBox<Operator>();
      operator.addActionListener(this);
      operator.setRenderer(new OperatorRenderer());
      add(operator);
      fieldHolder = new JPanel();
      // A one-cell grid, so the single editor placed in it fills the holder.
      fieldHolder.setLayout(new GridLayout(1,1));
      add(fieldHolder);
      // The panel always holds a FieldCondition, because setCondition and accept cast to that
      // type.
      setCondition(new FieldCondition());
   }

   /**
    * Selecting the field fires actionPerformed, which builds the matching editor and operator
    * list. Only after that is the operator selected and the stored value parsed into the editor.
    * Dates, times, numbers and entity lists are non-empty checked first; a String value is copied
    * even when empty.
    */
   @Override
   public void setCondition(AbstractCondition condition)
   {
      super.setCondition(condition);
      FieldCondition fc = (FieldCondition) condition;
      field.setSelectedItem(fc.getField());
      operator.setSelectedItem(fc.getOperator());
      if (fc.getField() != null)
      {
         Class<?> type = fc.getField().getType();
         if (type.equals(String.class))
         {
            textvalue.setText(fc.getValue().getValue());
         }
         else if (type.equals(Date.class))
         {
            if (fc.getValue().isNotEmpty())
            {
               // Reads back the Timestamp.toString() text that accept() stores for dates.
               Timestamp ts = Timestamp.valueOf(fc.getValue().getValue());
               datevalue.setDate(ts);
            }
         }
         else if (type.equals(Time.class))
         {
            if (fc.getValue().isNotEmpty())
            {
               Time time = new Time(fc.getValue().getValue());
               timevalue.setTime(time);
            }
         }
         else if (type.equals(Double.class))
         {
            if (fc.getValue().isNotEmpty())
            {
               doublevalue.setText(fc.getValue().getValue());
            }
         }
         else if (type.equals(Integer.class))
         {
            if (fc.getValue().isNotEmpty())
            {
               doublevalue.setText(fc.getValue().getValue());
            }
         }
         else if (HasId.class.isAssignableFrom(type))
         {
            if (fc.getValue().isNotEmpty())
            {
               // Selected entities are stored as their ids. Each token is parsed as a GUID and
               // matched against the entities loaded into the checklist. A token with no loaded
               // match selects nothing.
               String[] tokens = fc.getValues();
               ListModel<HasId<?>> model = listvalue.getModel();
               for (int i = 0; tokens != null && i < tokens.length; i++)
               {
                  GUID id = GUID.fromString(tokens[i]);
                  for (int x = 0; x < model.getSize(); x++)
                  {
                     HasId<?> hi = model.getElementAt(x);
                     if (id.equals(hi.getId()))
                     {
                        listvalue.addSelectedValue(hi);
                        break;
                     }
                  }
               }
            }
         }
      }
   }

   public void accept()
   {
      super.accept();
      FieldCondition fc = (FieldCondition) getCondition();
      fc.setOperator((Operator) operator.getSelectedItem());
      fc.setField((Field) field.getSelectedItem());
      Class<?> type = fc.getField().getType();
      if (type.equals(String.class))
      {
         fc.getValue().setValue(textvalue.getText());
      }
      else if (type.equals(Double.class))
      {
         fc.getValue().setValue(doublevalue.getText());
      }
      else if (type.equals(Integer.class))
      {
         fc.getValue().setValue(doublevalue.getText());
      }
      else if (type.equals(Date.class))
      {
         Date date = datevalue.getDate();
         if (date != null)
         {
            Timestamp ts = new Timestamp(date.getTime());
            fc.getValue().setValue(ts.toString());
         }
         else
         {
            fc.getValue().setValue(null);
         }
      }
      else if (type.equals(Time.class))
      {
         Time time = timevalue.getTime();
         if (time != null)
         {
            fc.getValue().setValue("" + time.toDouble());
         }
         else
         {
            fc.getValue().setValue(null);
         }
      }
      else if (HasId.class.isAssignableFrom(type))
      {
         List<HasId<?>> selected = listvalue.getSelectedValuesList();
         if (selected.size() > 0)
         {
            // Example: two selected entities with ids A and B give the value A;B, which
            // setCondition reads back through getValues().
            String str = "";
            for (int i = 0; i < selected.size(); i++)
            {
               if (i > 0)
               {
                  str += ";";
               }
               HasId<?> hi = selected.get(i);
               str += hi.getId();
            }
            fc.getValue().setValue(str);
         }
         else
         {
            fc.getValue().setValue(null);
         }
      }
   }

   /**
    * Replaces the chooser's items with selectedFields, where null means none, and then reselects
    * the earlier choice. Because isUpdating is set, the removal, additions and reselection do not
    * rebuild the value editor, so the editor and its content survive the refill.
    */
   @Override
   public void updateFields(List<Field> selectedFields)
   {
      isUpdating = true;
      Object selected = field.getSelectedItem();
      field.removeAllItems();
      for (int i = 0; selectedFields != null && i < selectedFields.size(); i++)
      {
         field.addItem(selectedFields.get(i));
      }
      field.setSelectedItem(selected);
      isUpdating = false;
   }
   
   /**
    * A new field choice clears the holder, adds a fresh editor for the field's type and refills
    * the operator chooser with that type's operators. A field of any other type leaves the holder
    * empty and the operator list unchanged.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (isUpdating)
      {
         return;
      }
      if (field == e.getSource())
      {
         Field f = (Field) field.getSelectedItem();
         if (f != null)
         {
            Class<?> type = f.getType();
            fieldHolder.removeAll();
            if (type.equals(String.class))
            {
               textvalue = new JTextField(15);
               fieldHolder.add(textvalue);
               updateOperators(defaultOperators);
            }
            else if (type.equals(Date.class))
            {
               datevalue = new DateField();
               fieldHolder.add(datevalue);
               updateOperators(dateOperators);
            }
            else if (type.equals(Time.class))
            {
               timevalue = new TimeField();
               fieldHolder.add(timevalue);
               updateOperators(timeOperators);
            }
            else if (type.equals(Double.class))
            {
               doublevalue = new ENumericField(15);
               doublevalue.setDecimalPointNumber(2);
               fieldHolder.add(doublevalue);
               updateOperators(doubleOperators);
            }
            else if (type.equals(Integer.class))
            {
               doublevalue = new ENumericField(15);
               doublevalue.setDecimalPointNumber(0);
               fieldHolder.add(doublevalue);
               updateOperators(integerOperators);
            }
            else if (HasId.class.isAssignableFrom(type))
            {
               listvalue = new CheckBoxList();
               listvalue.setCellRenderer(new NameAwareRenderer());
               EntityManager em = EntityManager.getDefaultEntityManager();
               try
               {
                  em.startTransaction();
                  // Loads every entity of the field's type as selectable values; on failure the
                  // error is logged and the list stays empty.
                  List list = em.getByConditionAsList(type, null, Integer.MAX_VALUE);
                  listvalue.setData(list);
                  em.closeTransaction();
               }
               catch(Exception ex)
               {
                  LOG.error("", ex);
                  try
                  {
                     em.rollbackTransaction();
                  }
                  catch (PersistenceException pe)
                  {
                     LOG.error("", pe);
                  }
               }
               // Wrapped in a scroll pane because the checklist holds every loaded entity of the
               // type.
               JScrollPane spane = new JScrollPane(listvalue);
               fieldHolder.add(spane);
               updateOperators(listOperators);
            }
            // The new editor's preferred size depends on the type, so the parent is laid out
            // again. This step is skipped while the panel has no parent.
            if (getParent() != null)
            {
               getParent().revalidate();
               getParent().repaint();
            }
         }
      }
      if (operator == e.getSource())
      {
         Operator op = (Operator) operator.getSelectedItem();
         // IS_NULL and NOT_NULL take no operand, so the value editor is hidden for them. accept()
         // still writes the editor's content.
         if (Operator.NOT_NULL.equals(op) || Operator.IS_NULL.equals(op))
         {
            fieldHolder.setVisible(false);
         }
         else
         {
            fieldHolder.setVisible(true);
         }
      }
   }

   /**
    * Refills the operator chooser in the array's order. Adding the first item to the emptied
    * chooser makes it the selected operator.
    */
   private void updateOperators(Operator[] ops)
   {
      operator.removeAllItems();
      for (int i = 0; i < ops.length; i++)
      {
         operator.addItem(ops[i]);
      }
   }
   
   /**
    * Checklist renderer that replaces the base renderer's text with the entity's name when the
    * value implements HasVName.
    */
   class NameAwareRenderer extends CheckboxListRenderer
   {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
         super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         if (value instanceof HasVName)
         {
            setText(((HasVName)value).getName().getValue());
         }
         return this;
      }
   }
}
