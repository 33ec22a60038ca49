/*
 * Column metadata built from a tuple of axis members; the tuple is also kept so that columns can
 * later be grouped by it.
 */
package com.lorvotor.controls;

import java.io.Serializable;

public class MultidimensionalColumn extends ColumnMetadata implements Serializable
{
	private static final long serialVersionUID = 1L;

	public MultidimensionalColumn(IList__1<AxisMember> tuple, DataType dataType)
    {
        // The tuple's captions go to the base constructor in three forms: as a list, joined by
        // newlines, and as the last member's caption alone. For example, captions Europe, France
        // and Sales give the list of three, the text Europe\nFrance\nSales, and Sales.
        super(
            EnumerableLinq.toList(new TypeInfo(String.class),
                EnumerableLinq.select(new TypeInfo(AxisMember.class), new TypeInfo(String.class), 
                tuple, new Func__2<AxisMember, String>() {
						@Override
						public String invoke(AxisMember m)
						{
							return m.getCaption();
						}
				})),
            TypeHelperString.join(new TypeInfo(String.class), "\n",
                EnumerableLinq.select(new TypeInfo(AxisMember.class), new TypeInfo(String.class), 
                tuple, new Func__2<AxisMember, String>() {
						@Override
						public String invoke(AxisMember m)
						{
							return m.getCaption();
						}
				})),
            EnumerableLinq.last(new TypeInfo(AxisMember.class), tuple).getCaption(), dataType);

        this.setTuple(tuple);
    }

    private IList__1<AxisMember> _tuple;
    public IList__1<AxisMember> setTuple(IList__1<AxisMember> value)
    {
        _tuple = value;
        return value;
    }
    public IList__1<AxisMember> getTuple()
    {
        return _tuple;
    }
}
