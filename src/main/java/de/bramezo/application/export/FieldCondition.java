/*
 * Decides whether an entity's field passes a test against text entered for a condition. matches
 * reads the field through Field.getValue, handles the null tests and IN on its own, and otherwise
 * turns both sides into comparable values by the field's type before apply maps the compareTo
 * result onto the operator.
 */
package de.bramezo.application.export;

import de.bramezo.opa.Operator;
import de.bramezo.util.HasId;
import de.bramezo.util.Time;
import de.bramezo.validation.ValidateableObject;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

/**
 * Compares one field of the entity with a value by an operator. The value is held as text, as
 * FieldConditionPanel writes it: a date as Timestamp.toString(), a time as Time.toDouble(), a
 * number as typed, entity ids joined by ";".
 */
public class FieldCondition extends AbstractCondition
{
	private static final long serialVersionUID = 1L;
	private Field field;
	private Operator operator;
	private final ValidateableObject<String> value = new ValidateableObject<String>();

	public Field getField()
	{
		return field;
	}

	public void setField(Field field)
	{
		this.field = field;
	}

	public Operator getOperator()
	{
		return operator;
	}

	public void setOperator(Operator operator)
	{
		this.operator = operator;
	}

	public ValidateableObject<String> getValue()
	{
		return value;
	}

	public String[] getValues()
	{
		return value.isEmpty() ? null : value.getValue().split(";");
	}

	@Override
	public boolean matches(Object entity)
	{
		Object v = field.getValue(entity);
		// An empty string counts as null, so IS_NULL also matches a blank text field.
		boolean isNull = v == null || "".equals(v);
		if (operator == Operator.IS_NULL || operator == Operator.NOT_NULL)
		{
			return isNull == (operator == Operator.IS_NULL);
		}
		// Every operator past the null tests fails on a null or empty field value, and also when
		// no comparison text is set.
		if (isNull || value.isEmpty())
		{
			return false;
		}
		String text = value.getValue();
		if (operator == Operator.IN)
		{
			// IN compares the entity's id as text with each ";"-separated entry, so "a;b" matches
			// an entity whose id prints as "b".
			return v instanceof HasId && Arrays.asList(getValues()).contains(String.valueOf(((HasId<?>) v).getId()));
		}
		Comparable<?> a;
		Comparable<?> b;
		Class<?> type = field.getType();
		if (Date.class.equals(type))
		{
			a = ((Date) v).getTime();
			b = Timestamp.valueOf(text).getTime();
		}
		else if (Time.class.equals(type))
		{
			a = ((Time) v).toDouble();
			b = new Time(text).toDouble();
		}
		else if (Double.class.equals(type) || Integer.class.equals(type))
		{
			a = ((Number) v).doubleValue();
			// A decimal comma is accepted: "3,5" becomes 3.5, and an Integer field value 3 becomes
			// 3.0 for the comparison.
			b = Double.valueOf(text.replace(',', '.'));
		}
		else
		{
			// Other types compare on lowercased text, so EQUALS and the text operators ignore
			// case: "Meier" with CONTAINS "ei" matches.
			a = v.toString().toLowerCase();
			b = text.toLowerCase();
		}
		return apply(a, b);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean apply(Comparable a, Comparable b)
	{
		// compareTo runs before the switch for every operator, including the text ones that ignore
		// its result.
		int c = a.compareTo(b);
		switch (operator)
		{
			case EQUALS:
				return c == 0;
			case GREATER:
				return c > 0;
			case GREATER_EQUAL:
				return c >= 0;
			case LOWER:
				return c < 0;
			case LOWER_EQUAL:
				return c <= 0;
			case BEGINS_WITH:
				// For number fields these test the Double's text form, so 3.0 BEGINS_WITH "3"
				// matches.
				return a.toString().startsWith(b.toString());
			case ENDS_WITH:
				return a.toString().endsWith(b.toString());
			case CONTAINS:
				return a.toString().contains(b.toString());
			default:
				return false;
		}
	}
}
