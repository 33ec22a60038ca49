/*
 * Describes a join between two tables by name, with a JoinType, the selected fields and the ON
 * conditions, and renders it as SELECT ... FROM ... ON ... text. Fields are joined with commas and
 * conditions with AND, and each part prints through its own toString.
 */
package com.lorvotor.controls;

public class JoinExp
{
	private String _left;

	public String setLeft(String value)
	{
		return this._left = value;
	}

	public String getLeft()
	{
		return this._left;
	}

	private String _right;

	public String setRight(String value)
	{
		return this._right = value;
	}

	public String getRight()
	{
		return this._right;
	}

	private JoinType _type;

	public JoinType setType(JoinType value)
	{
		return this._type = value;
	}

	public JoinType getType()
	{
		return this._type;
	}

	private List__1<JoinField> _fields;

	public List__1<JoinField> setFields(List__1<JoinField> value)
	{
		return this._fields = value;
	}

	public List__1<JoinField> getFields()
	{
		return this._fields;
	}

	private List__1<JoinCondition> _conditions;

	public List__1<JoinCondition> setConditions(List__1<JoinCondition> value)
	{
		return this._conditions = value;
	}

	public List__1<JoinCondition> getConditions()
	{
		return this._conditions;
	}

	/**
	 * Example: fields a.[x] and b.[y], left a, type INNER_JOIN, right b and one condition a.[id] =
	 * b.[aid] give SELECT a.[x], b.[y] FROM a INNER_JOIN b ON a.[id] = b.[aid], with the enum name
	 * printed as is.
	 */
	public String toString()
	{
		return StringHelper.format("SELECT {0} FROM {1} {2} {3} ON {4}",
			StringHelper.join(", ", this.getFields()),
			this.getLeft(),
			this.getType(),
			this.getRight(),
			StringHelper.join(" AND ", this.getConditions()));
	}
}
