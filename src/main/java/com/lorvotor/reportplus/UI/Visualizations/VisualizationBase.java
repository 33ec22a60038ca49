/*
 * Provides the shared view group behind dashboard visualizations: it keeps the widget, its tabular
 * data, the theme and the dashboard, and routes data, layout and touch handling to hooks that
 * subclasses override. setData stores the data, calls handleData and shows a no-data label when
 * the table is null or empty. onMeasure first places tool buttons through preLayout, then passes
 * the remaining rectangle to layoutVisualization. Touches are intercepted by default and forwarded
 * to the children under the finger and to a gesture detector. A row action chosen in the popup is
 * reported to the delegate together with currentRow.
 */
package com.lorvotor.reportplus.UI.Visualizations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.reportplus.DashboardModel.Action;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTriggerType;
import com.lorvotor.reportplus.DashboardModel.NumberFormattingSpec;
import com.lorvotor.reportplus.DashboardModel.TreeMapVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.DashboardDataManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Controls.PopupActionDelegate;
import com.lorvotor.reportplus.UI.Controls.PopupContainer;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ChartUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualizationBase extends ImprovedViewGroup
								implements GestureDetector.OnGestureListener, PopupActionDelegate {

	/**
	 * Callback pair for loadAsset; the base loadAsset calls neither method.
	 */
	public interface OnAssetLoaded {
		
		void assetLoadedSuccessfully();
		void assetFailedToLoad(Exception ex);
		
	}	
	
	/**
	 * Set by onExpanding and cleared by onCollapsing; preLayout gives the tool buttons a size only
	 * while it is true.
	 */
	private boolean _expanded;
	private ArrayList<PathIcon> _buttons;
	Widget _item;
	TextView _noDataView;
	/**
	 * Current table; it is null until setData or a subclass assigns it, and reloadData replays it.
	 */
	public ITabularData _data;
	public boolean dataLoaded;
	
	public DashboardTheme currentTheme;
	public DashboardDataManager dashboardDataManager;
	public VisualizationDelegate delegate;
	public Dashboard dashboard;
	/**
	 * Row index passed to the delegate together with the action picked from the popup.
	 */
	public int currentRow;
	public PopupContainer popupContainer;
	
	/**
	 * When true, onInterceptTouchEvent claims every touch before the children see it, so
	 * onTouchEvent does the forwarding itself.
	 */
	public boolean interceptGestures;
	public GestureDetectorCompat gestureDetector;
	
	public VisualizationBase(Context context) {
		super(context);
		
		// The no-data label is added first and starts hidden; the popup container is added after
		// it.
		_noDataView = new TextView(context);
		_noDataView.setText(R.string.noData);
		_noDataView.setGravity(Gravity.CENTER);
		hideNoDataView();
		addView(_noDataView);
		dataLoaded = false;
		_buttons = new ArrayList<PathIcon>();
		popupContainer = new PopupContainer(context);

		interceptGestures = true;
		gestureDetector = new GestureDetectorCompat(context, this);
		gestureDetector.setIsLongpressEnabled(true);
		this.addView(popupContainer);
	}
	
	public void hideNoDataView() {
		_noDataView.setVisibility( View.INVISIBLE );
	}
	
	public void showNoDataView() {
		_noDataView.setVisibility( View.VISIBLE );
		_noDataView.bringToFront();
	}
	
	public Widget getItem() {
		return _item;
	}
	
	/**
	 * Popup actions are installed only for a select-row trigger; a null item, a null actions model
	 * or any other trigger leaves the popup's actions as they were.
	 */
	public void setItem(Widget item) {
		_item = item;	
		if (_item != null) {
			if (item.actionsModel != null) {
				if (_item.actionsModel.trigger == DashboardActionTriggerType.SELECT_ROW) {
					popupContainer.setActions(_item.actionsModel.actions, this);
				}				
			}			
		}
	}
	
	public void loadAsset(BaseDataSourceItem assetUrl, final OnAssetLoaded assetDownloadOperation) {
		// NO-Op
	}
	
	public float getAnimationDuration() {
		return .75f;
	}
	
	public void setNoData(boolean noData) {
		if (noData) {
			this.showNoDataView();
		} else {
			this.hideNoDataView();			
		}
	}
		
	/**
	 * Returns the JSON filled by fillTestJSONForMessage; the base fills nothing, which gives {},
	 * and an exception yields an error text built from its message instead.
	 */
	public String sendTestMessage(final String message) {
		JSONObject json = new JSONObject();
		try {
			this.fillTestJSONForMessage(message, json);
		} catch (final Exception ex) {
			return "{error:" + ex.getMessage() + "}";
		}
		return json.toString();
	}
	
	public String fillTestJSONForMessage(final String message, JSONObject json) throws Exception {
		return null;
	}
	
	/**
	 * With no stored data the delegate is still told loading finished, so anything waiting on that
	 * callback is released.
	 */
	public void reloadData() {
		if (_data != null) {
			this.handleData(_data);
		} else {
			if (delegate != null) {
				delegate.visualizationDataLoaded();
			}
		}
	}
	
	public void dataRequestFailed() {
		// No-op
	}
	
	public void handleData(ITabularData data) {
		// No-op
	}
	
	public void applyTheme(DashboardTheme theme) {
		currentTheme = theme;
		_noDataView.setTextSize(theme.copyFontSize);
		_noDataView.setTypeface(theme.getCopyTypeface());
		_noDataView.setTextColor(theme.foregroundColor);
	}
	
	public ITabularData getData() {
		return _data;
	}
	
	/**
	 * Null data skips handleData but still notifies the delegate; in both cases the no-data label
	 * follows hasData, and a new layout pass is requested.
	 */
	public void setData(ITabularData data) {
		_data = data;
		if (data != null) {
			this.handleData(_data);
		} else {
			if (delegate != null) {
				delegate.visualizationDataLoaded();
			}
		}
		setNoData(!this.hasData());
		requestLayout();
	}
	public ChartVisualizationSettings getSettings( ) {
		return null;
	}

	/**
	 * Returns one color per brush in the theme palette, starting at this widget's brush offset.
	 * getSettings must return settings, which the base implementation does not, and currentTheme
	 * must be set.
	 */
	public ArrayList<Integer> getColorsArrayWithSettings( ) {

		ArrayList<Integer> colors = new ArrayList<Integer>();

		int offset = (getSettings().brushOffsetIndex == null)?
				-1:getSettings().brushOffsetIndex;

		// A missing offset is assigned the next free palette slot and stored back into the
		// settings, so later calls keep the same colors.
		if (offset == -1){

			offset = getNextAvailableBrushIndex();
			getSettings().brushOffsetIndex = Integer.valueOf(offset);

		}

		for (int i = 0; i < currentTheme.palette.getBrushes().size(); i++) {
			SolidColorBrush brush = ChartUtility.requestBrushForChartAtIndex( i, offset, currentTheme );
			Integer result =brush.getColor();
			colors.add(result);
		}
		return colors;
	}

	/**
	 * Builds a printf pattern for percentages: decimalDigits 2 gives %.2f%%, which formats 3.14159
	 * as 3.14%. The column's spec must be a NumberFormattingSpec, or the cast fails.
	 */
	public String getValueColumnFormatString(int valueColumn, Widget widget) {
		NumberFormattingSpec formattingSpec = (NumberFormattingSpec) DataManagerHelper.getFormattingSpecForColumn(valueColumn, widget);
		return "%." + String.valueOf(formattingSpec.decimalDigits) + "f%%";
	}

	/**
	 * The view has data only when the table exists and has at least one row and one column.
	 */
	public boolean hasData() {
		return _data != null && _data.getRowCount() > 0 && _data.getMetadata().size() > 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// preLayout places any tool buttons and returns the area left for the visualization
		// itself; the label and the popup then cover the whole view.
		Rect r = preLayout(width, height);
		layoutVisualization(r.left, r.top, r.width(), r.height());
		measureView(_noDataView, 0, 0, width, height);
		measureView(popupContainer, 0, 0, width, height);
	}

	/**
	 * Example at density 2 while expanded: the margin is 20 and the button size 60, so buttons sit
	 * at x 20, 100 and 180 on y 20, and the returned rectangle starts at top 100. When collapsed,
	 * each button gets zero size; with no buttons, top stays 0.
	 */
	public Rect preLayout(final int w, final int h) {

		int top = 0;

		if (_buttons.size() > 0) {
			if (_expanded) {
				int margin = (int)(StyleSettingsHelper.helper.density * 10);
				int buttonSize = (int)(StyleSettingsHelper.helper.density * 30);
				top += buttonSize + 2 * margin;
				int left = margin;
				for (PathIcon i : _buttons) {
					measureView(i, left, margin, buttonSize, buttonSize);
					left += buttonSize + margin;
				}
			} else {
				for (PathIcon i : _buttons) {
					measureView(i, 0, 0, 0, 0);
				}
			}
		}
		return new Rect(0, top, w, h);
	}

	/**
	 * Hook for subclasses to lay out their content inside the rectangle preLayout left; it does
	 * nothing here.
	 */
	public void layoutVisualization(final int x, final int y, final int w, final int h) {

	}

	public void onExpanding() {
		_expanded = true;
	}

	public void onExpanded() {

	}

	public void onCollapsing() {
		_expanded = false;
	}

	public void onCollapsed() {
		popupContainer.hidePopup();
	}

	/**
	 * Buttons are kept for preLayout and added as children in registration order, which is also
	 * their left-to-right order.
	 */
	public void registerToolButton(PathIcon button) {
		_buttons.add(button);
		addView(button);
	}
	
	/**
	 * Finds the palette slot after the highest one used by any chart or tree map on the dashboard.
	 * A chart with offset val and totalSeriesRendered series uses slots val through val plus
	 * series minus one; a tree map uses only val; an offset of -1 means none. Example with 8
	 * brushes and a chart at offset 5 with 4 series: the highest slot is 8, the next is 9, and one
	 * wrap gives 1. With no offsets set, it returns 0. dashboard and currentTheme must be set.
	 */
	public int getNextAvailableBrushIndex() {
		
        List<Brush> brushes = currentTheme.palette.getBrushes();
        int count = brushes.size();
        int currentIndex = -1;
        
        for (Widget item : dashboard.widgets) {
                
            if (item.visualizationSettings instanceof ChartVisualizationSettings) {
            
	            ChartVisualizationSettings chartSettings = (ChartVisualizationSettings)item.visualizationSettings;
	            int val = chartSettings.getBrushOffsetIndex();
	
	            if (val != -1)
	            {
	                currentIndex = Math.max(
                		currentIndex,
                		chartSettings.totalSeriesRendered + val - 1
            		);
	            }
	                
            } else if (item.visualizationSettings instanceof TreeMapVisualizationSettings) {
            
                TreeMapVisualizationSettings settings = (TreeMapVisualizationSettings)item.visualizationSettings;
                
                int val = settings.brushOffsetIndex;
                if (val != -1)
                {
                    currentIndex = Math.max(currentIndex, val);
                }
                
            }
        }
        
        currentIndex++;
        
        if (currentIndex >= count)
        {
            currentIndex -= count;
        }
        
        return currentIndex;
	}

	@Override
	public void actionSelected(Action action) {
		if (delegate != null) {
			delegate.actionSelected(action, currentRow);
			popupContainer.hidePopup();
		}
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return interceptGestures;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Allow the touch event to be handled by the child view

		for (int i = 0; i < getChildCount() ; i++)
		{
			View childView = getChildAt(i);
			int left = (int)childView.getX();
			int top = (int)childView.getY();
			// The hit test uses strict bounds, so a touch on a child's edge pixel is not
			// forwarded; every child containing the point gets the event, including overlapping
			// ones.
			if ( event.getX() > left &&
					event.getX() < left + childView.getWidth() &&
					event.getY() > top &&
					event.getY() < top + childView.getHeight())
			{
				// Pan/swipe event inside child
				getChildAt(i).dispatchTouchEvent(event);
			}
		}

		// Every event also feeds the gesture detector, which drives onScroll.
		this.gestureDetector.onTouchEvent(event);

		boolean retValue = super.onTouchEvent(event);

		int action = event.getActionMasked();

		switch(action)
		{
			// Returning true for the down event keeps the rest of this gesture coming to this
			// view.
			case MotionEvent.ACTION_DOWN:
				// Signal that you intercept the gesture here
				retValue = true;
		}
		return retValue;

	}


	@Override
	public boolean onDown(MotionEvent e) {
		// Not used

		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		// Not used

	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Not used

		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		// Uses the raw screen coordinates of the gesture's first event, so a scroll that starts
		// inside the popup's scrollable area leaves the popup open, and any other scroll closes
		// it.
		if (!popupContainer.isPointInsideScrollableArea(e1.getRawX(), e1.getRawY()))
		{
			popupContainer.hidePopup();
		}

		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {

	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// Not used

		return false;
	}	
	
	public boolean isDataLoaded(){
		
		return dataLoaded;
		
	}
	/**
	 * Parse the color into JSONObject with Red, Green, Blue, and Alpha values.
	 * @param color The color as int.
	 * @return The JSONObject with the color values.
	 */
	public static JSONObject parseColor(int color)
	{
		// Example: 0x80FF0000 gives Red 255, Green 0, Blue 0 and Alpha 128.
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			jsonObject.put("Red", Color.red(color));
			jsonObject.put("Green", Color.green(color));
			jsonObject.put("Blue", Color.blue(color));
			jsonObject.put("Alpha", Color.alpha(color));
		}
		catch (JSONException je)
		{
			// The exception is printed, and whatever was filled so far is returned.
			je.printStackTrace();
		}
		
		return jsonObject;
	}
		

}
