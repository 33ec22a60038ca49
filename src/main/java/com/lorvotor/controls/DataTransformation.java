/*
 * Holds five lists of transformation instructions (computations, formatting, filters, sortings and
 * hidden names) behind the getters of IDataTransformation and matching setters. The constructor
 * gives every slot a new empty list, so each getter returns a list until a setter stores null.
 * Each setter stores the list it receives and returns that same list. toString joins four of the
 * lists, leaving out the formatting list, into one bracketed string.
 */
package com.lorvotor.controls;

/** 
 * Class marshal/unmarshal data transformation instructions.
 */
public class DataTransformation implements IDataTransformation
{
    // Private members
    private IList__1<IDataComputation> _compute;
    private IList__1<IDataFormatting> _formatAs;
    private IList__1<IDataFilter> _filterBy;
    private IList__1<IDataSorting> _orderBy;
    private IList__1<String> _hide;

    /**
     * Initializes a new instance of the DataTransformation class with empty lists.
     */
    public DataTransformation()
    {
        // Each list is built with a TypeInfo that names its element type.
        this.setCompute(new List__1<>(new TypeInfo(IDataComputation.class)));
        this.setFormatAs(new List__1<>(new TypeInfo(IDataFormatting.class)));
        this.setFilterBy(new List__1<>(new TypeInfo(IDataFilter.class)));
        this.setOrderBy(new List__1<>(new TypeInfo(IDataSorting.class)));
        this.setHide(new List__1<>(new TypeInfo(String.class)));
    }

    /**
     * Sets the list of computations.
     */
    public IList__1<IDataComputation> setCompute(IList__1<IDataComputation> value)
    {
        // The caller's list is kept as is, not copied, so later changes the caller makes through
        // it show up here.
        _compute = value;
        // Returning the stored value lets a setter call be used inside an expression.
        return value;
    }

   @Override
   public IList__1<IDataComputation> getCompute()
   {
      return _compute;
   }

    /** The format as
     */
    public IList__1<IDataFormatting> setFormatAs(IList__1<IDataFormatting> value)
    {
        _formatAs = value;
        return value;
    }

   @Override
   public IList__1<IDataFormatting> getFormatAs()
   {
      return _formatAs;
   }

    /** The filter by
     */
    public IList__1<IDataFilter> setFilterBy(IList__1<IDataFilter> value)
    {
        _filterBy = value;
        return value;
    }

   @Override
   public IList__1<IDataFilter> getFilterBy()
   {
      return _filterBy;
   }

    /// The order by 
    public IList__1<IDataSorting> setOrderBy(IList__1<IDataSorting> value)
    {
        _orderBy = value;
        return value;
    }

   @Override
   public IList__1<IDataSorting> getOrderBy()
   {
      return _orderBy;
   }

    /**
    Sets the column names to exclude from the transformation.
    */
   public IList__1<String> setHide(IList__1<String> value)
    {
        _hide = value;
        return value;
    }

   @Override
   public IList__1<String> getHide()
   {
      return _hide;
   }

    /**
     * Produce string representation of DataTransfomation.
     */
    @Override
    public String toString()
    {
        // Each list is joined with commas, one string per list.
        String c = TypeHelperString.join(new TypeInfo(IDataComputation.class), ",", getCompute());
        String f = TypeHelperString.join(new TypeInfo(IDataFilter.class), ",", getFilterBy());
        String s = TypeHelperString.join(new TypeInfo(IDataSorting.class), ",", getOrderBy());
        String h = TypeHelperString.join(new TypeInfo(String.class), ",", getHide());
        // The four strings fill the placeholders in order (computations, filters, sortings, hidden
        // names), with bars between them inside "[D:" and "]".
        return StringHelper.format("[D:{0}|{1}|{2}|{3}]", c, f, s, h);
    }
}
