/*
 * Mutable pair of line and column. clone copies both values into a new Position, so later changes
 * to either object do not affect the other.
 */
package com.lorvotor.controls;

public class Position
{
public int setLine(int value)
{
return this._line = value;
}

private int _line;
public int getLine()
{
return this._line;
}
public int setColumn(int value)
{
return this._column = value;
}

private int _column;
public int getColumn()
{
return this._column;
}
@Override
public Position clone()
{
Position ret = new Position();
ret.setLine(this.getLine());
ret.setColumn(this.getColumn());
return ret;
}
}
