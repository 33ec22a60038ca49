/*
 * Reads a string one character at a time, using a position that starts at 0 and moves forward by
 * one on each read. Once the text is used up, every read returns -1, and close changes no state.
 */
package com.lorvotor.controls;

public class StringReader implements ITextReader
{
	public StringReader(String text) 
    { 
		this.setText(text);
    }

    private String _text;
    private String setText(String value)
    {
        _text = value; return value;
    }
    
    private String getText()
    {
        return _text;
    }

    private int _position;
    private int setPosition(int value)
    {
        _position = value; return value;
    }
    private int getPosition()
    {
        return _position;
    }
    
	public int read()
	{
		// Reading "ab" gives 97, then 98, then -1 on this call and every later one. The text must
		// not be null.
		if (this.getPosition() < this.getText().length())
        {
        	int p = this.getPosition();
            
            this.setPosition (this.getPosition() + 1);
            return this.getText().charAt(p);
        }
        else
        {
            return -1;
        }
	}
	
    public void close()
    {
        // Nothing to do.
    }
}
