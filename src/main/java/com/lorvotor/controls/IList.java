/*
 * Untyped, index-based list contract over Object values, with fixed-size and read-only queries,
 * implemented beside IList__1 by the proxy classes here.
 */
package com.lorvotor.controls;

interface IList extends IEnumerable, ICollection
{
	public int addObject(Object value);

	public void clear();

	public boolean containsObject(Object value);

	public Object getItemObject(int index);

	public int indexOfObject(Object value);

	public void insertObject(int index, Object value);

	public void removeAt(int index);

	public void removeObject(Object value);

	public boolean getIsFixedSize();

	public boolean getIsReadOnly();

	public Object setItemObject(int index, Object value);
}
