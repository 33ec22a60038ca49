package com.lorvotor.controls;

/**
 * Layout numbers for one grid section. offset is its top, then comes the header, then rows of
 * either one shared rowHeight or per-row rowHeights, each extended by spacing and separator. Row
 * indexes are turned into y positions and back.
 */
public class CPGridSectionInfo {
	public int numberOfRows;
	public int offset;
	public int headerHeight;

	public int totalHeight;
	public int[] rowHeights;

	public int rowSeparatorHeight;
	public int rowSpacing;
	public int absoluteStartRowIndex;
	public int sectionIndex;
	public int rowHeight;

	public int getRowTop(int rowIndex){
		// Example with offset 100, header 30, spacing 4, uniform rows of 40 and separator 1: a
		// full row is 45, so row 2 starts at 100+30+4+90 = 224.
		int y = offset + headerHeight + rowSpacing;

		if(rowHeights == null){
			int fullRowHeight = getFullRowHeight(0);
			y = y + (fullRowHeight * rowIndex);
		}
		else{
			for(int i = 0; i < rowIndex; i++){
				int fullRowHeight = getFullRowHeight(i);
				y += fullRowHeight;
			}
		}

		return y;
	}

	//because the absolute row index may be more than the section index
	public int getAbsoluteRowIndex(int sectionRowIndex){
		return absoluteStartRowIndex + sectionRowIndex;
	}

	public int getSectionTop(){
		return offset;
	}

	public int getSectionBottom(){
		return offset+totalHeight;
	}

	public int getRowHeight(int rowIndex){
		return rowHeights == null ? rowHeight : rowHeights[rowIndex];
	}

	public int getFullRowHeight(int rowIndex){
		return getRowHeight(rowIndex) + rowSpacing + rowSeparatorHeight;
	}

	public int getRowIndexForLocation(int y){
		//Check if the section header is tapped
		if (y >= offset && y <= offset + headerHeight) {
			return -1;
		}
		else if(rowHeights != null){
			for(int i = 0; i < numberOfRows; i++){
				int top = getRowTop(i);
				int fullRowHeight = getFullRowHeight(i);

				// A y above a row's top, such as one in the spacing, counts as that row; a y past
				// every row gives -1.
				if((y >= top && y <= top + fullRowHeight) || y < top){
					return i;
				}
			}

			return -1;
		}
		else{
			int h = getFullRowHeight(0);
			int top = (offset + headerHeight);
			// Counts from the header's bottom without rowSpacing and clamps anything past the end
			// to the last row: y 224 gives (224-130)/45 = 2.
			int rowIndex = (y - top) / h;
			if (rowIndex >= numberOfRows){
				rowIndex = numberOfRows - 1;
			}

			return rowIndex;
		}
	}
}
