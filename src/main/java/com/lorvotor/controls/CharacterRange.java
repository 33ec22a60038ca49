/*
 * An inclusive range of characters from start to end, printed as start-end, for example a-z.
 */
package com.lorvotor.controls;

public class CharacterRange {
	public char getStart() { return _start; }
	public char setStart(char value) { _start = value; return value; }
	private char _start;

	public char getEnd() { return _end; }
	public char setEnd(char value) { _end = value; return value; }
	private char _end;

	@Override
	public String toString() {
		return StringHelper.format("{0}-{1}", getStart(), getEnd());
	}
}
