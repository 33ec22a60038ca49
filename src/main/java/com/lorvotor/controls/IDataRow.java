/*
 * A list of data cells with flags marking empty and total rows.
 */
package com.lorvotor.controls;

public interface IDataRow extends IList__1<IDataCell>
{
	boolean getIsEmpty();

	boolean getIsTotal();

	TypeInfo getTypeInfo();
}
