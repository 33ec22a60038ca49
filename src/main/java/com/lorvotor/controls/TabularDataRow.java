/*
 * A row of data cells that counts as empty when every cell is empty, and as a totals row when its
 * first cell is flagged as a total.
 */
package com.lorvotor.controls;

public class TabularDataRow extends List__1<IDataCell> implements IDataRow
{
	public TabularDataRow( IEnumerable__1<IDataCell> values )
	{
		super( new TypeInfo( IDataCell.class ), values );
	}

	public boolean getIsEmpty()
	{
		return EnumerableLinq.all( new TypeInfo( IDataCell.class ), this, new Func__2<IDataCell, Boolean>()
		{
			@Override
			public Boolean invoke( IDataCell c )
			{
				return c.getIsEmpty();
			}
		} );
	}

	public boolean getIsTotal()
	{
		// The any() check guards first(), so a row with no cells reports false instead of failing.
		return EnumerableLinq.any( new TypeInfo( IDataCell.class ), this ) && EnumerableLinq.first( new TypeInfo( IDataCell.class ), this ).getIsTotal();
	}

}
