/*
 * Holds the two sides of one join equality and renders them as left = right.
 */
package com.lorvotor.controls;

public class JoinCondition
{
	private JoinField _left;

	public JoinField setLeft(JoinField value)
	{
		return this._left = value;
	}

	public JoinField getLeft()
	{
		return this._left;
	}

	private JoinField _right;

	public JoinField setRight(JoinField value)
	{
		return this._right = value;
	}

	public JoinField getRight()
	{
		return this._right;
	}

	/**
	 * Each side prints through JoinField.toString; for example, table a field id against table b
	 * field aid gives a.[id] = b.[aid].
	 */
	public String toString()
	{
		return StringHelper.format("{0} = {1}", this.getLeft(), this.getRight());
	}
}
