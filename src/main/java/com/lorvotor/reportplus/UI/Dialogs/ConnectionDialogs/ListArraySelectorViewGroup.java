/*
 * Dialog page that shows a list of strings in a one-column grid so one can be picked. The
 * constructor fills the grid, preselects the entry matching the current value and listens for row
 * taps. A tap stores the tapped string and pops the page. The callback fires only from onPopped,
 * so it reports the value when the page is popped, which is the preselected value if nothing was
 * tapped.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs;

import android.content.Context;
import android.view.View;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.controls.Grid.IGRowPath;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.util.List;

public class ListArraySelectorViewGroup extends DialogContentViewGroupBase {
	
	public interface OnValueChanged
	{
		public void onValueChanged(String tableObjectName);
	}
	
	public ListArraySelectorViewGroup(Context context, OnValueChanged changed, String selectedValue, List<String> list, int titleID)
	{
		super(context);
		this._selectedValue = selectedValue;
		_titleID = titleID;
		
		_gridView = new IGGridView(context);
		// A zero header height hides the grid header, and row selection makes a tap select the
		// whole row.
		_gridView.headerHeight = 0;
		_gridView.selectionType = IGGridViewSelectionType.Row;
		this.addView(_gridView);
		
		_dsh = new IGGridViewDatasourceHelper();
		_dsh.autoGenerateColumns = false;
		_dsh.getColumnDefinitions().add(new AuthenticationColumn("self"));
		_dsh.setData(list);
		_gridView.setDataSource(_dsh);
		
		// Defaults to row 0. For example, list ["A","B"] with selected value "b" picks row 1,
		// because the match ignores case; a null or unmatched value leaves row 0 selected.
		int index = 0;
		if(_selectedValue != null)
		{
			for(int i =0; i < list.size(); i ++)
			{
				String nextName = list.get(i);
				if(_selectedValue.equalsIgnoreCase(nextName) ) 
				{
					index = i;
					break;
				}
			}
		}
		IGRowPath selectedRowPath = new IGRowPath(index, 0);
		_gridView.selectRowAtPath(selectedRowPath, false);
		// The listener is assigned after the initial selection, so the programmatic
		// selectRowAtPath call cannot trigger it and pop the page.
		_gridView.rowSelectedListener = new IGGridView.OnRowSelectedEventListener() {
			
			@Override
			public void onRowSelected(IGGridView igGridView, IGRowPath selectedPath) {
				// Column 0 is used because the grid has only the one column, and its row object is
				// the string.
				IGCellPath cellpath = new IGCellPath(selectedPath.rowIndex, selectedPath.sectionIndex, 0);
				_selectedValue = (String) _dsh.resolveDataObjectForRow(cellpath);
				DialogManager.pop();
			}
		};
		_changed = changed;
	}
	
	IGGridViewDatasourceHelper _dsh;
	OnValueChanged _changed;
	/**
	 * Field initializers run before the constructor body, so these defaults are overwritten by the
	 * constructor.
	 */
	String _selectedValue = "";
	int _titleID = -1;
	IGGridView _gridView;
	
	@Override
	protected int getHeaderTextID() {
		return _titleID;
	}
	
	@Override
	public void onPopped()
	{
		if(_changed != null)
		{
			_changed.onValueChanged(_selectedValue);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int canvasWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		// Height comes from containerActualHeight rather than the measure spec, so the grid fills
		// the container height set by the base class.
		int canvasHeight = containerActualHeight;
		measureView(_gridView, 0, 0, canvasWidth, canvasHeight);
		setMeasuredDimension(canvasWidth, canvasHeight);
	}
	
	public class AuthenticationColumn extends IGGridViewColumnDefinition
	{
		public AuthenticationColumn(String key) {
			super(key);			
		}
		
		@Override
		public IGGridViewCell getCell(IGGridView gridView, IGCellPath cellPath, IGGridViewDatasourceHelper dsh)
		{
			// Cells are recycled under the id "Cell"; the cast relies on every cell queued under
			// that id being an AuthenticationCell.
			AuthenticationCell cell = (AuthenticationCell)gridView.dequeueReusableCellWithIdentifier("Cell");
			if(cell == null)
			{
				cell = new AuthenticationCell(gridView.getContext(), "Cell");
			}
			String obj = (String) dsh.resolveDataObjectForRow(cellPath);
			
			cell.textLabel.setText(obj);
			return cell;
		}
		
	}
	
	public class AuthenticationCell extends IGGridViewCell
	{
		public AuthenticationCell(Context context, String styleKey) {
			super(context, styleKey);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int canvasWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			int canvasHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			
			// The text label is measured to fill the whole cell.
			measureView(textLabel, 0, 0, canvasWidth, canvasHeight);
		}
	}
	
}
