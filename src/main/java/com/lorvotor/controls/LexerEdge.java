/*
 * One transition of a lexer state: a character set and an integer target, printed as characters =>
 * target.
 */
package com.lorvotor.controls;

public class LexerEdge
{
	private CharacterSet _characters;

	public CharacterSet setCharacters(CharacterSet value)
	{
		return this._characters = value;
	}

	public CharacterSet getCharacters()
	{
		return this._characters;
	}

	private int _target;

	public int setTarget(int value)
	{
		return this._target = value;
	}

	public int getTarget()
	{
		return this._target;
	}

	/**
	 * For example, a set that prints as [a-z] with target 3 prints as [a-z] => 3.
	 */
	public String toString()
	{
		return StringHelper.format("{0} => {1}", this.getCharacters(), this.getTarget());
	}
}
