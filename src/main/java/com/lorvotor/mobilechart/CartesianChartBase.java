/*
 * Stores and reads back cartesian chart settings: axis titles, label visibility, padding and
 * secondary-axis number formatting. Each accessor casts the shared _lastSnapshot field to
 * SeriesSnapshot or SeriesSnapshotBase and reads or writes one field on it, so the chart object
 * itself holds none of these values. Setters return their argument unchanged, so a caller can use
 * the call as an expression. Every accessor needs _lastSnapshot to be non-null and of the cast
 * type, or the cast or field access throws at run time.
 */
package com.lorvotor.mobilechart;

public class CartesianChartBase
    extends ChartBase
    implements ISecondaryAxisFormatting
{
    /**
     * Makes every snapshot for this chart a SeriesSnapshot, the type that the casts in the
     * accessors below depend on. setDefaults is passed to its constructor unchanged.
     */
    @Override
    protected SnapshotBase createNewSnapshot(boolean setDefaults)
    {
        return new SeriesSnapshot(setDefaults);
    }

    /**
     * Assigns directly into the current snapshot without any check, so a null title is stored and
     * later returned by getXAxisTopTitle as null.
     */
    public String setXAxisTopTitle(String value)
    {
        ((SeriesSnapshot)_lastSnapshot).xAxisTopTitle = value;
        return value;
    }

    public String getXAxisTopTitle()
    {
        return ((SeriesSnapshot)_lastSnapshot).xAxisTopTitle;
    }

    public String setXAxisBottomTitle(String value)
    {
        ((SeriesSnapshot)_lastSnapshot).xAxisBottomTitle = value;
        return value;
    }

    public String getXAxisBottomTitle()
    {
        return ((SeriesSnapshot)_lastSnapshot).xAxisBottomTitle;
    }

    public boolean setXAxisTopLabelsHidden(boolean value)
    {
        ((SeriesSnapshot)_lastSnapshot).xAxisTopLabelsHidden = value;
        return value;
    }

    public boolean getXAxisTopLabelsHidden()
    {
        return ((SeriesSnapshot)_lastSnapshot).xAxisTopLabelsHidden;
    }

    public boolean setXAxisBottomLabelsHidden(boolean value)
    {
        ((SeriesSnapshot)_lastSnapshot).xAxisBottomLabelsHidden = value;
        return value;
    }

    public boolean getXAxisBottomLabelsHidden()
    {
        return ((SeriesSnapshot)_lastSnapshot).xAxisBottomLabelsHidden;
    }

    public String setYAxisLeftTitle(String value)
    {
        ((SeriesSnapshot)_lastSnapshot).yAxisLeftTitle = value;
        return value;
    }

    public String getYAxisLeftTitle()
    {
        return ((SeriesSnapshot)_lastSnapshot).yAxisLeftTitle;
    }

    public boolean setYAxisLeftLabelsHidden(boolean value)
    {
        ((SeriesSnapshot)_lastSnapshot).yAxisLeftLabelsHidden = value;
        return value;
    }

    public boolean getYAxisLeftLabelsHidden()
    {
        return ((SeriesSnapshot)_lastSnapshot).yAxisLeftLabelsHidden;
    }

    /**
     * The padding is stored as given, with no range or sign check here, so a negative value
     * reaches the snapshot unchanged.
     */
    public float setInnerAxisPadding(float value)
    {
        ((SeriesSnapshot)_lastSnapshot).innerAxisPadding = value;
        return value;
    }

    public float getInnerAxisPadding()
    {
        return ((SeriesSnapshot)_lastSnapshot).innerAxisPadding;
    }

    public float setOuterAxisPadding(float value)
    {
        ((SeriesSnapshot)_lastSnapshot).outerAxisPadding = value;
        return value;
    }
    public float getOuterAxisPadding()
    {
        return ((SeriesSnapshot)_lastSnapshot).outerAxisPadding;
    }

    
    /**
     * outerPadding is a separate field from outerAxisPadding, so setting one leaves the other as
     * it was.
     */
    public float setOuterPadding(float value)
    {
        ((SeriesSnapshot)_lastSnapshot).outerPadding = value;
        return value;
    }
    
    public float getOuterPadding()
    {
        return ((SeriesSnapshot)_lastSnapshot).outerPadding;
    }

    /**
     * Unlike most accessors here, this one casts only to SeriesSnapshotBase, so it works on any
     * snapshot of that base type.
     */
    @Override
    public boolean setUseSecondaryFormatForSecondaryAxis(boolean value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).useSecondaryAxisValueFormat = value;
        return value;
    }

    @Override
    public boolean getUseSecondaryFormatForSecondaryAxis()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).useSecondaryAxisValueFormat;
    }

    /**
     * The format type, fraction digits, negative mode and MK flag need the narrower SeriesSnapshot
     * cast. The on/off flag, currency symbol and grouping separator need only SeriesSnapshotBase.
     */
    @Override
    public FormatSettingsNumberType setSecondaryAxisValueFormatType(FormatSettingsNumberType value)
    {
        ((SeriesSnapshot)_lastSnapshot).secondaryAxisValueFormatType = value;
        return value;
    }

    @Override
    public FormatSettingsNumberType getSecondaryAxisValueFormatType()
    {
        return ((SeriesSnapshot)_lastSnapshot).secondaryAxisValueFormatType;
    }

    /**
     * The digit count is stored without bounds; both 2 and -1 are kept exactly as passed.
     */
    @Override
    public int setSecondaryAxisValueFormatFractionDigits(int value)
    {
        ((SeriesSnapshot)_lastSnapshot).secondaryAxisValueFormatFractionDigits = value;
        return value;
    }

    @Override
    public int getSecondaryAxisValueFormatFractionDigits()
    {
        return ((SeriesSnapshot)_lastSnapshot).secondaryAxisValueFormatFractionDigits;
    }

    @Override
    public FormatSettingsNegativeNumberMode setSecondaryAxisValueFormatNegativeMode(FormatSettingsNegativeNumberMode value)
    {
        ((SeriesSnapshot)_lastSnapshot).secondaryAxisValueFormatNegativeMode = value;
        return value;
    }

    @Override
    public FormatSettingsNegativeNumberMode getSecondaryAxisValueFormatNegativeMode()
    {
        return ((SeriesSnapshot)_lastSnapshot).secondaryAxisValueFormatNegativeMode;
    }

    @Override
    public boolean setSecondaryAxisValueFormatUseMKFormatting(boolean value)
    {
        ((SeriesSnapshot)_lastSnapshot).secondaryAxisValueFormatUseMKFormatting = value;
        return value;
    }

    @Override
    public boolean getSecondaryAxisValueFormatUseMKFormatting()
    {
        return ((SeriesSnapshot)_lastSnapshot).secondaryAxisValueFormatUseMKFormatting;
    }

    /**
     * Stores the given String reference as it is, so passing null leaves the field null.
     */
    @Override
    public String setSecondaryAxisValueFormatCurrencySymbol(String value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatCurrencySymbol = value;
        return value;
    }

    @Override
    public String getSecondaryAxisValueFormatCurrencySymbol()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatCurrencySymbol;
    }

    // true when secondary axis formatter should use separator for grouping digits (thousands, millions etc.), or false to use formatter's default
    @Override
    public boolean setSecondaryAxisValueFormatShowGroupingSeparator(boolean value)
    {
        ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatShowGroupingSeparator = value;
        return value;
    }

    // true when secondary axis formatter should use separator for grouping digits (thousands, millions etc.), or false to use formatter's default
    @Override
    public boolean getSecondaryAxisValueFormatShowGroupingSeparator()
    {
        return ((SeriesSnapshotBase)_lastSnapshot).secondaryAxisValueFormatShowGroupingSeparator;
    }

}
