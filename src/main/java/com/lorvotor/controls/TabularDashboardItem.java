package com.lorvotor.controls;

/**
 * Class: TabularDashboardItem
 */
public class TabularDashboardItem extends DashboardItem
{
    // #region Private Variables

    private IEnumerable__1<Field> _fields;
    private boolean _isTransposed;
    private IEnumerable__1<String> _userFilters;
    private SummarizationSpec _summarization;

    // #endregion Private Variables

    // #region Public Properties

    /**
     * [Property] Retrieves the list of fields used for this Dashboard Item.
     */
    public IEnumerable__1<Field> setFields(IEnumerable__1<Field> value)
    {
        _fields = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the fields, if any.</property>
     */
    public IEnumerable__1<Field> getFields()
    {
        return _fields;
    }

    /**
     * Indicates whether axis are transposed.
     */
    public boolean setIsTransposed(boolean value)
    {
        // Only records the flag; the transposed field list is not recomputed.
        _isTransposed = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the is transposed, if any.</property>
     */
    public boolean getIsTransposed()
    {
        return _isTransposed;
    }

    /**
     * <property notes>Retrievies whether there is a summarization set up on this dashboard item.</property>
     */
    public boolean getIsSummarized()
    {
        // True only when a spec exists and at least one of rows, columns or values has an entry. A
        // spec with all three empty counts as not summarized.
        return getSummarization() != null && (EnumerableLinq.any(new TypeInfo(SummarizationField.class), getSummarization().getRows()) || EnumerableLinq.any(new TypeInfo(SummarizationField.class), getSummarization().getColumns()) || EnumerableLinq.any(new TypeInfo(SummarizationField.class), getSummarization().getValues()));
    }

    /**
     * Stored independently; nothing here derives it from the fields or from the transposed flag.
     */
    public IEnumerable__1<Field> setTransposedFields(IEnumerable__1<Field> value)
    {
    	_transposedFields = value;
    	return value;
    }
    private IEnumerable__1<Field> _transposedFields;
    public IEnumerable__1<Field> getTransposedFields()
    {
        return _transposedFields;
    }

    public IEnumerable__1<String> setUserFilters(IEnumerable__1<String> value)
    {
        _userFilters = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the user filters, if any.</property>
     */
    public IEnumerable__1<String> getUserFilters()
    {
        return _userFilters;
    }

    public SummarizationSpec setSummarization(SummarizationSpec value)
    {
        _summarization = value;
        return value;
    }
    /**
     * <property notes>Retrieves the value of the summarization, if any.</property>
     */
    public SummarizationSpec getSummarization()
    {
        return _summarization;
    }

    // #endregion Public Properties
}
