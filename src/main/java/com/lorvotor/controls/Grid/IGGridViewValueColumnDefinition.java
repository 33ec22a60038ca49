/*
 * Column keyed "self" that shows each item itself as text through toString, or null for a null
 * item.
 */
package com.lorvotor.controls.Grid;

public class IGGridViewValueColumnDefinition extends IGGridViewColumnDefinition
{
    public IGGridViewValueColumnDefinition()
    {
		super("self");
    }

	@Override
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath path, IGGridViewDatasourceHelper dsh)
    {
        return super.getCell(gridView, path, dsh);
    }

	@Override
    public String resolveValueForObject(Object obj, IGGridViewDatasourceHelper dsh)
    {
        return obj != null ? obj.toString() : null;
    }
}
