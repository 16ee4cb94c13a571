/*
 * Checks FieldCondition matching on the example Member and on a local Shift class. Each case
 * builds a condition for one field from an operator and a text value, then asserts whether an
 * entity matches. The tests expect text operators to ignore case and a number to accept a comma as
 * decimal point. They expect dates and times to compare by value, IN to take ids split by
 * semicolons and an empty field to fail a comparison.
 */
package de.bramezo.application.export;

import static org.junit.Assert.assertEquals;

import de.bramezo.opa.Operator;
import de.bramezo.uiapplication.example.Member;
import de.bramezo.util.Time;

import java.sql.Timestamp;

import org.junit.Test;

public class ConditionTest
{
	/**
	 * An entity with a time of day, which the example's member has not.
	 */
	static class Shift
	{
		Time start = new Time(13.5);
	}

	private static boolean matches(Object entity, String field, Class<?> type, Operator op, String value)
	{
		FieldCondition fc = new FieldCondition();
		fc.setField(new Field(field, field, type, null));
		fc.setOperator(op);
		fc.getValue().setValue(value);
		return fc.matches(entity);
	}

	private static Member member(String name, Double fee, Member sponsor)
	{
		Member m = new Member();
		m.getName().setValue(name);
		m.getFee().setValue(fee);
		m.getSponsor().setValue(sponsor);
		return m;
	}

	@Test
	public void textIgnoresCase()
	{
		Member anna = member("Anna", null, null);
		// Each entry is an operator name and an operand split at the colon; "anna" is greater than
		// "ann" because it is longer, and lower than "b".
		String[] ops = { "EQUALS:anna", "BEGINS_WITH:a", "ENDS_WITH:NA", "CONTAINS:nn", "GREATER:Ann", "LOWER:b" };
		for (String op : ops)
		{
			assertEquals(op, true, matches(anna, "name", String.class, Operator.valueOf(op.split(":")[0]), op.split(":")[1]));
		}
		// BEGINS_WITH looks only at the start, so "n", though contained, does not match.
		assertEquals(false, matches(anna, "name", String.class, Operator.BEGINS_WITH, "n"));
	}

	@Test
	public void numbersDatesAndTimesCompareByValue()
			throws Exception
	{
		Member m = member("Anna", 12.5, null);
		assertEquals(true, matches(m, "fee", Double.class, Operator.GREATER, "10"));
		assertEquals(true, matches(m, "fee", Double.class, Operator.EQUALS, "12,5"));
		assertEquals(false, matches(m, "fee", Double.class, Operator.LOWER_EQUAL, "12"));
		m.getBirthday().setValue(Timestamp.valueOf("1980-02-01 00:00:00"));
		assertEquals(true, matches(m, "birthday", java.util.Date.class, Operator.EQUALS, "1980-02-01 00:00:00.0"));
		assertEquals(true, matches(m, "birthday", java.util.Date.class, Operator.LOWER, "1990-01-01 00:00:00.0"));
		assertEquals(true, matches(new Shift(), "start", Time.class, Operator.GREATER_EQUAL, "13.5"));
		assertEquals(false, matches(new Shift(), "start", Time.class, Operator.GREATER, "13.5"));
	}

	@Test
	public void idsAndEmptyValues()
	{
		Member bert = member("Bert", null, null);
		Member carl = member("Carl", null, bert);
		// The ids of a fresh member and of bert joined by a semicolon; only carl, whose sponsor is
		// bert, is found, while bert's null sponsor is not.
		String ids = new Member().getId() + ";" + bert.getId();
		assertEquals(true, matches(carl, "sponsor", Member.class, Operator.IN, ids));
		assertEquals(false, matches(bert, "sponsor", Member.class, Operator.IN, ids));
		assertEquals(true, matches(bert, "sponsor", Member.class, Operator.IS_NULL, null));
		assertEquals(false, matches(bert, "fee", Double.class, Operator.NOT_NULL, null));
		// A null fee does not count as lower than 10.
		assertEquals(false, matches(bert, "fee", Double.class, Operator.LOWER, "10"));
	}
}
