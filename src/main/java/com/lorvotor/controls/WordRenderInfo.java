/*
 * A plain record of one word's layout: its text, line and index, float position and size, and
 * interaction flags.
 */
package com.lorvotor.controls;

public class WordRenderInfo
{
	public String word;
	public boolean isNewline;
	public boolean isSpace;
	public int lineNumber;
	public int index;
	public float x;
	public float y;
	public float w;
	public float h;
	public boolean isInteractive;
	public boolean hasInteraction;
	public int triggerIndex;
}
