package com.lorvotor.controls.Grid;

import java.util.List;

/** This type represents a 'section' in the grid view
 */
public class SectionInfo {

	/**The vertical offset of the section*/
	public int offset;

	/**The amount of rows in the section */
	public int numberOfRows;

	/**The row height of the section */
	public int rowHeight;

	/**The row heights for rows in the section */
	public List<Integer> rowHeights;

	/**The row separator height for the section */
	public int rowSeparatorHeight;

	/**The row spacing for the section */
	public int rowSpacing;

	/**The header height for the section */
	public int headerHeight;

	/**The total height of the section */
	public int totalHeight;

	/**The index of the section in the grid view*/ 
	public int index;

	/**The absolute index of the first row in this section */
	public int absoluteStartRowIndex;

	/**Returns the y-offset of the specified row within the grid view
	 * @param index A row in the section
	 * @return The row's top y-offset within the grid view
	 */
	public int getRowTop(int index) 
	{
		int top = offset + headerHeight
		+ rowSpacing;

		if (this.rowHeights == null)
		{
			int nFullHeight = getFullRowHeight(0);
			top += (nFullHeight * index);		
		}
		else 
		{		
			// With per-row heights, every earlier row has to be summed, so the cost grows with the
			// index.
			for (int i = 0; i < index; i++)
			{
				int nFullHeight = getFullRowHeight(i);
				top += nFullHeight;			
			}
		}
		

		return top;
	}

	/**Converts a row index within the section into an absolute row index in the grid (Global row index)
	 * @param row Index of the row within the section
	 * @return The absolute index of the row in the grid
	 */
	public int getAbsoluteRowIndex(int row) 
	{
		return absoluteStartRowIndex + row;
	}

	/**The y-offset of the section within the grid view
	 * @return The top y-offset of the section
	 */
	public int getSectionTop() {
		return offset;
	}

	/**The bottom y-offset of the section with the grid view
	 * @return The bottom y-offset of the section
	 */
	public int getSectionBottom() {
		return offset + totalHeight;
	}

	/**The height of a row in a section
	 * @param index Index of the row within the section
	 * @return The height of the row
	 */
	public int getRowHeight(int index) 
	{
		return rowHeights == null ? rowHeight : rowHeights.get(index).intValue();
	}

	/**The height of a row in the section plus row spacing and separator height
	 * @param index Index of the row within the section
	 * @return The height of the row plus row spacing and row separator height
	 */
	public int getFullRowHeight(int index) 
	{
		return getRowHeight(index) + rowSpacing + rowSeparatorHeight;
	}

	/** Determines if a given y-offset falls within a row's bounds and if so, returns the row index
	 *  
	 * @param y A vertical offset within the grid view
	 * @return The index of the row containing the offset, -1 if the offset lies on the header or no row contains it.
	 */
	public int getRowIndexForLocation(float y)
	{
		if (y < offset || y > offset + headerHeight) 
		{
			int rowTop;
			if (this.rowHeights != null)  
			{
				for (int rowIndex = 0; rowIndex < numberOfRows; rowIndex++) 
				{
					rowTop = getRowTop(rowIndex);
					int rowFullHeight = getFullRowHeight(rowIndex);

					// A y in the gap above a row counts as that row, so only a y past the last row
					// returns -1.
					if (y >= rowTop && y <= rowTop + rowFullHeight ||
							y < rowTop) 
					{
						return rowIndex;
					}				
				}

				return -1;
			} 
			else 
			{
				rowTop = offset + headerHeight;
				int rowFullHeight = getFullRowHeight(0);
				
				// Unlike getRowTop, this measures from the end of the header without the leading
				// spacing. For example, with offset 0, header 20 and full height 43, y = 110 gives
				// 90 / 43 = 2. The result is clamped to the last row, which is -1 for an empty
				// section.
				int rowIndex = (int) ((y - rowTop) / rowFullHeight);
				if (rowIndex >= numberOfRows)
				{
					rowIndex = numberOfRows - 1;
				}
				
				return rowIndex;
			}
		} 
		else 
		{			
			return -1;
		}
	}
}
