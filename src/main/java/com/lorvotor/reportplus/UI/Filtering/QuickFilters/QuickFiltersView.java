/*
 * A popup view that shows a widget's quick filters as a tree of cards, lets the user edit cloned
 * copies of those filters, and writes the clones back only when Apply is pressed. dataReady stores
 * the filter values, the initial hierarchical selections and the callbacks, then setupMainCard
 * builds one child card per cloned FilterModel, choosing a date, numeric or generic card by field
 * type. Apply turns empty XMLA dimension or set selections into all values, copies the clones into
 * the widget's data spec and notifies the listener, while Exit only closes the popup. A loading
 * overlay, a background strip and three buttons are extra children that addTitleView and onMeasure
 * work around, and reOpen rebuilds from fresh clones and a fresh copy of the initial selections.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DashboardFilterEnumType;
import com.lorvotor.reportplus.DashboardModel.DashboardXmlaElementType;
import com.lorvotor.reportplus.DashboardModel.Filter;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.LoadingViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Filtering.CardViewGroup;
import com.lorvotor.reportplus.UI.Filtering.DataCardBase;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class QuickFiltersView extends CardViewGroup {

    /**
     * Passed down to every card built here so that cards can fetch further filter values.
     */
    public interface IHierarchicalGetFilterData {
        void getHierarchicalGetFilterData(IDashboardDataManager.IFilterDataCallback callback, String id, String extraInfo, List<FilterModel> clonedFilterSpecs);
    }

    public interface OnFilterChanged {
        void onFilterChanged();
    }


    public QuickFiltersTitleCard mainCard;
    IHierarchicalGetFilterData _hierarchicalGetFilterData;
    /**
     * The text size handed to each dialog button when it is created.
     */
    int _textSize = 14;
    Button _homeButton, _confirmButton, _cancelButton;
    private Widget _widget;
    /**
     * The copies the cards edit; they reach the widget only on Apply, so Exit leaves the widget's
     * filters unchanged.
     */
    private List<FilterModel> clonedFilterSpecs;
    /**
     * Available filter values keyed by field name; each card gets the list for its own field, or
     * null.
     */
    private HashMap<String, List<HierarchicalFilterValue>> _filterVals;
    /**
     * The map handed to generic cards. The orig field holds a copy taken before any card received
     * it, which reOpen copies again.
     */
    HashMap<String, List<List<FilterValue>>> initialSelectedHFilters;
    HashMap<String, List<List<FilterValue>>> origInitialSelectedHFilters;

    OnFilterChanged _onFilterChanged;

    /**
     * Recomputed by setUpData and read by onMeasure, which gives the home button zero width while
     * this is false.
     */
    boolean _showHomeButton = false;
    LoadingViewGroup _loadViewGroup;
    private View _backgroundView;

    public QuickFiltersView(Context context, Widget widget) {
        super(context);
        _widget = widget;
        setBackgroundColor(AppTheme.primaryBackgroundColor());

        // The half-transparent overlay is attached from construction, so the view reads as loading
        // until dataReady removes it.
        _loadViewGroup = new LoadingViewGroup (getContext(), R.string.loadingData);
        _loadViewGroup.setAlpha(.5f);
        addView(_loadViewGroup);

        _backgroundView = new View(context);
        _backgroundView.setBackgroundColor(AppTheme.primaryBackgroundColor());
        addView(_backgroundView);

        _homeButton = createButton(getResources().getString(R.string.quickFilters_Home), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button returns to the root card; because that card is at level 0,
                // setUpData hides the home button again.
                setUpData(mainCard, null);
            }
        });

        _confirmButton = createButton(getResources().getString(R.string.quickFilters_Apply), new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The popup is closed first, and the filters are applied and listeners notified
                // afterwards.
                PopupHelper.closePopup();

                // For dimension and set filters, an empty value selection is treated as 'all values'
                for (FilterModel spec : clonedFilterSpecs) {
                    if (spec.isXmlaField()) {
                        if (spec.getXmlaElementType() != DashboardXmlaElementType.DIMENSION && spec.getXmlaElementType() != DashboardXmlaElementType.SET)
                            continue;

                        Filter filter = spec.getFilter();
                        if (filter.filterType == DashboardFilterEnumType.SELECTED_VALUES && (filter.selectedValues == null || filter.selectedValues.size() == 0))
                            spec.getFilter().filterType = DashboardFilterEnumType.ALL_VALUES;
                    }
                }

                applyFilters(_widget, clonedFilterSpecs);
                // The listener runs only after the widget's data spec has received the edited
                // filters.
                if (_onFilterChanged != null) _onFilterChanged.onFilterChanged();

            }
        });

        _cancelButton = createButton(getResources().getString(R.string.dialogMgr_exit), new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.closePopup();
            }
        });
    }

    @Override
    protected void addTitleView(View titleView) {

        // The title goes before the last three children, or before the last four while the overlay
        // is attached; for example, with 9 children and the overlay attached it is inserted at
        // index 5. With fewer children the base behaviour applies.
        int svcCount = 3;
        if (_loadViewGroup.getParent() != null)
            svcCount += 1;

        int childCount = getChildCount();
        if (childCount >= svcCount)
            addView(titleView, childCount - svcCount);
        else
            super.addTitleView(titleView);
    }

    private Button createButton(String text, OnClickListener handler) {
        // The label is shown in upper case, and the button is added as a child at once, which is
        // why addTitleView must count it.
        String texUpper = text.toUpperCase();
        Button btn = AppTheme.createDialogButton(getContext(), texUpper, _textSize, handler);
        addView(btn);
        return btn;

    }

    @Override
    public void setupMainCard() {

        // Without a widget no root card is built and mainCard stays null.
        if (_widget != null) {
            mainCard = new QuickFiltersTitleCard(0, _widget);
            mainCard.text = getResources().getString(R.string.quickFiltersMain_title);
            setupMainCardInternal();
        }
    }

    private void setupMainCardInternal() {

        // Fresh clones are taken each time, so rebuilding drops any edits that were never applied.
        clonedFilterSpecs = getQuickFilters(_widget, true);

        mainCard.removeAllChildren();
        for (FilterModel spec : clonedFilterSpecs) {

            DataCardBase child = null;
            DashboardDataType fieldType = spec.getFieldType();

            // Date, date-time and time fields get a date card, numbers get a numeric card, and all
            // other types get a generic card. Only the generic card receives the initial
            // hierarchical selections, and each card receives its field's values looked up by
            // field name.
            if (fieldType == DashboardDataType.DATE || fieldType == DashboardDataType.DATE_TIME || fieldType == DashboardDataType.TIME)
                child = new QuicklFilterDateCard(getContext(), mainCard.hierarchyLevel + 1, spec, _filterVals == null ? null : _filterVals.get(spec.getFieldName()), _hierarchicalGetFilterData, clonedFilterSpecs);
            else if (fieldType == DashboardDataType.NUMBER)
                child = new QuickFilterNumericCard(this.getContext(), mainCard.hierarchyLevel + 1, spec, _filterVals == null ? null : _filterVals.get(spec.getFieldName()), _hierarchicalGetFilterData, clonedFilterSpecs);
            else
                child = new QuickFilterCard(getContext(), 1, spec, _filterVals == null ? null : _filterVals.get(spec.getFieldName()), initialSelectedHFilters, _hierarchicalGetFilterData, clonedFilterSpecs);

            mainCard.addChildUpdateCount(child);

        }

        // Shows the root card with the newly built children.
        setUpData(mainCard, null);
    }


    private static List<FilterModel> getQuickFilters(Widget widget, boolean clone) {

        List<FilterModel> filters;
        if (widget.dataSpec instanceof TabularDataSpec) {
            TabularDataSpec tds = (TabularDataSpec) widget.dataSpec;
            // Transposed tabular specs take their filters from the transposed fields; XMLA specs
            // take them from their filter elements, and any other spec gives an empty list, which
            // leaves the root card with no children.
            filters = FilterModel.getFiltersFromFields(tds.isTransposed ? tds.transposedFields : tds.fields, tds.quickFilters, clone);
        } else if (widget.dataSpec instanceof XmlaDataSpec) {
            XmlaDataSpec xds = (XmlaDataSpec) widget.dataSpec;
            filters = FilterModel.getFiltersFromXmlaElements(xds.filters, clone);
        } else
            filters = new ArrayList<>();

        return filters;
    }

    private static void applyFilters(Widget widget, List<FilterModel> filters) {
        if (widget.dataSpec instanceof TabularDataSpec) {
            TabularDataSpec tds = (TabularDataSpec) widget.dataSpec;
            // Writes back to the same field list that getQuickFilters read from; a spec of any
            // other type is left unchanged.
            FilterModel.applyFilters(tds.isTransposed ? tds.transposedFields : tds.fields, filters);
        } else if (widget.dataSpec instanceof XmlaDataSpec) {
            XmlaDataSpec xds = (XmlaDataSpec) widget.dataSpec;
            FilterModel.applyXmlaFilters(xds.filters, filters);
        }

    }


    @Override
    public void setUpData(DataCardBase parentCard, ImprovedViewGroup view) {

        // The home button appears only below the root, when the card shown is a hierarchical value
        // card or a hierarchical QuickFilterCard.
        if (parentCard.hierarchyLevel > 0 && (parentCard instanceof QuickFilterHierarchicalValueCard || (parentCard instanceof QuickFilterCard && ((QuickFilterCard) parentCard).isHierarchical))) {
            _showHomeButton = true;
        } else {
            _showHomeButton = false;
        }

        super.setUpData(parentCard, view);
    }

    public void showLoading() {
        if (_loadViewGroup.getParent() == null)
            addView(_loadViewGroup);
    }

    public void hideLoading() {
        if (_loadViewGroup.getParent() != null)
            removeView(_loadViewGroup);
    }

    /**
     * The overlay is removed, the inputs are stored and the initial selections are copied before
     * setupMainCard hands the live map to the cards.
     */
    public void dataReady(Widget widget, HashMap<String, List<HierarchicalFilterValue>> data, HashMap<String, List<List<FilterValue>>> intialSelectedValues, OnFilterChanged onFilterChanged, IHierarchicalGetFilterData hierarchicalGetFilterData) {

        if (_loadViewGroup.getParent() != null)
            removeView(_loadViewGroup);

        _hierarchicalGetFilterData = hierarchicalGetFilterData;
        _filterVals = data;
        origInitialSelectedHFilters = copyHash(intialSelectedValues);
        initialSelectedHFilters = intialSelectedValues;
        _onFilterChanged = onFilterChanged;
        setupMainCard();


    }

    /**
     * Builds a new map and new outer and inner lists, while the FilterValue objects themselves are
     * shared; a null map gives null.
     */
    private HashMap<String, List<List<FilterValue>>> copyHash(HashMap<String, List<List<FilterValue>>> orig) {

        if (orig != null) {
            HashMap<String, List<List<FilterValue>>> copy = new HashMap<>();
            Set<String> hashKeys = orig.keySet();
            for (String key : hashKeys) {
                List<List<FilterValue>> origValue = orig.get(key);
                List<List<FilterValue>> valCopy = new ArrayList<>();
                for (List<FilterValue> l : origValue) {
                    List<FilterValue> filterValues = new ArrayList<>(l);
                    valCopy.add(filterValues);
                }
                copy.put(key, valCopy);
            }

            return copy;
        } else
            return null;
    }

    /**
     * The current card views, the shown data card and the title state are reset before rebuilding,
     * so the popup starts again at the root with the original selections.
     */
    public void reOpen() {
        initialSelectedHFilters = copyHash(origInitialSelectedHFilters);

        _childContainer.removeAllCurrentViews();
        _dataCard = null;
        initTitle = true;
        setupMainCardInternal();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Gap and bar height scale with screen density: at density 2 the gap is 40 and the bar is
        // 100 high. With width 1000, Exit 200 wide and Apply 150 wide, Exit starts at 610 and
        // Apply at 850, ending flush at 1000.
        int sp = (int) (20 * StyleSettingsHelper.helper.density);

        int measureHint = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // buttons are laid out in a bar at the bottom, right-aligned
        _cancelButton.measure(measureHint, measureHint);
        int cancelWidth = _cancelButton.getMeasuredWidth();

        _confirmButton.measure(measureHint, measureHint);

        int buttonHeight = (int) (50 * StyleSettingsHelper.helper.density);

        int cancelX = width - (cancelWidth + sp + _confirmButton.getMeasuredWidth());
        int buttonY = height - buttonHeight;

        int homeWidth = 0;
        if (_showHomeButton) {
            _homeButton.measure(measureHint, measureHint);
            homeWidth = _homeButton.getMeasuredWidth();
        }


        // The background strip spans the full width behind the button bar.
        measureView(_backgroundView, 0, buttonY, width, buttonHeight);

        // Home sits at the left edge, inset by the card spacing, and is measured with zero width
        // when hidden.
        measureView(_homeButton, _cardSpacing, buttonY, homeWidth, buttonHeight);

        measureView(_cancelButton, cancelX, buttonY, cancelWidth, buttonHeight);
        cancelX += sp + cancelWidth;

        measureView(_confirmButton, cancelX, buttonY, _confirmButton.getMeasuredWidth(), buttonHeight);

        // The overlay covers only the area above the button bar, and only once both dimensions are
        // known.
        if (_loadViewGroup.getParent() != null)
            if (width > 0 && height > 0)
                measureView(_loadViewGroup, 0, 0, width, height - buttonHeight);


        // The base class lays out the cards in the height left after the button bar is taken off.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(height - buttonHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }

    /**
     * Finds rows on the currently shown card whose text equals the name and reports a hierarchical
     * value row as selected, partially selected or unselected. It returns null when no such row
     * matches, the last matching row decides when several match, and a card must already be shown.
     */
    public String getValueCheckedState(String valueName) {
        // check state of quick filter value
        String valueSelectedState = null;
        for (int i = 0; i < this._dataCard.getChildCardCount(); i++) {
            String childCardText = this._dataCard._childCards.get(i).text;
            if (childCardText.equals(valueName) && this._dataCard._childCards.get(i) instanceof QuickFilterHierarchicalValueCard) {
                if (((QuickFilterHierarchicalValueCard) this._dataCard._childCards.get(i)).selection.equals(QuickFilterHierarchicalValueCard.HierarchicalFilterSelection.Selected))
                    valueSelectedState = "selected";
                else if (((QuickFilterHierarchicalValueCard) this._dataCard._childCards.get(i)).selection.equals(QuickFilterHierarchicalValueCard.HierarchicalFilterSelection.PartiallySelected))
                    valueSelectedState = "partially selected";
                else if (((QuickFilterHierarchicalValueCard) this._dataCard._childCards.get(i)).selection.equals(QuickFilterHierarchicalValueCard.HierarchicalFilterSelection.Unselected))
                    valueSelectedState = "unselected";
            }
        }
        return valueSelectedState;
    }

}
