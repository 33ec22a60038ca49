/*
 * Pairs an enabled flag with a list of formatting bands; the flag starts false and getBands
 * returns null until setBands is called.
 */
package com.lorvotor.controls;

/**
 Defines conditional formatting on a column.
 */
public class ConditionalFormattingSpec
{
    public ConditionalFormattingSpec()
    {
    }

    private boolean _isEnabled;
    public boolean setIsEnabled(boolean value)
    {
        _isEnabled = value;
        return value;
    }
    public boolean getIsEnabled()
    {
        return _isEnabled;
    }

    private IList__1<ConditionalFormattingBand> _bands;
    public IList__1<ConditionalFormattingBand> setBands(IList__1<ConditionalFormattingBand> value)
    {
        _bands = value;
        return value;
    }
    public IList__1<ConditionalFormattingBand> getBands()
    {
        return _bands;
    }
}
