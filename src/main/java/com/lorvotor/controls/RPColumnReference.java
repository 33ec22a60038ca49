/*
 * Expression leaf naming a column, with the brackets removed on construction, so "[Sales]" is
 * stored and printed as "Sales".
 */
package com.lorvotor.controls;

public class RPColumnReference extends Exp
{
	public RPColumnReference(String columnName)
	{
		this.setColumnName(StringHelper.trimEnd(StringHelper.trimStart(columnName, '['), ']'));
	}

	private String _columnName;
	public String setColumnName(String value)
	{
		return _columnName = value;
	}
	public String getColumnName()
	{
		return _columnName;
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}", this.getColumnName());
	}

	@Override
	public boolean accept(IExpVisitor visitor)
	{
		// With no child nodes to visit, the result of visitLeave is returned only when visitEnter
		// accepts; otherwise the result is false.
		if(visitor.visitEnter(this))
		{
			return visitor.visitLeave(this);
		}

		return false;
	}
}
