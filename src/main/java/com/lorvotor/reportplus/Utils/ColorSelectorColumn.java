package com.lorvotor.reportplus.Utils;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.graphics.SolidColorBrush;

/**
 * Custom column definition that wraps the standard cell and sets the colors accordingly.
 */
public class ColorSelectorColumn extends IGGridViewColumnDefinition
{
	private boolean _setSelectedBorderColor = false;

	/**
	 * Constructor for this column.
	 * @param identifier the identifier of the column.
	 */
	public ColorSelectorColumn(String identifier)
	{
		super(identifier);
	}

	public ColorSelectorColumn(String identifier, boolean setSelectedBorderColor)
	{
		super(identifier);
		_setSelectedBorderColor = setSelectedBorderColor;
	}

	/**
	 * Override for {@link IGGridViewColumnDefinition#getCell(IGGridView, IGCellPath, IGGridViewDatasourceHelper) getCell}
	 */
	@Override
	public IGGridViewCell getCell(IGGridView gridView, IGCellPath path, IGGridViewDatasourceHelper dsh)
	{
		String colorCellIdentifier = "ColorCell";
		ColorSelectorCell cell = (ColorSelectorCell)gridView.dequeueReusableCellWithIdentifier(colorCellIdentifier);
		if (cell == null)
		{
			cell = new ColorSelectorCell(gridView.getContext(), colorCellIdentifier, _setSelectedBorderColor);
		}

		SolidColorBrush brush = (SolidColorBrush)dsh.resolveDataObjectForRow(path);
		cell.setColor(brush.getColor());
		return cell;
	}

}
