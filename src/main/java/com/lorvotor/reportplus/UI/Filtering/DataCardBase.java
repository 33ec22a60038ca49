package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DashboardTimeRuleType;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Model node of the filter card hierarchy. A card has a title, a level, its parent and its child
 * cards; CardViewGroup shows the children of one card at a time as ChildCardViews.
 */
public abstract class DataCardBase {

    public interface IDataReady {
        void onCardDataReady(DataCardBase card);
    }

    /**
     * Date rules offered as child rows, in display order; a child's row index picks its rule.
     */
    public static DashboardDateRuleType[] FilterDateRules = new DashboardDateRuleType[] {
            DashboardDateRuleType.ALL_TIME,
            DashboardDateRuleType.TODAY,
            DashboardDateRuleType.YESTERDAY,
            DashboardDateRuleType.LAST_WEEK,
            DashboardDateRuleType.LAST_MONTH,
            DashboardDateRuleType.LAST_YEAR,
            DashboardDateRuleType.MONTH_TO_DATE,
            DashboardDateRuleType.QUARTER_TO_DATE,
            DashboardDateRuleType.YEAR_TO_DATE,
            DashboardDateRuleType.CUSTOM_RANGE
    };

    public static DashboardTimeRuleType[] FilterTimeRules = new DashboardTimeRuleType[] {
            DashboardTimeRuleType.ALL_TIME,
            DashboardTimeRuleType.CUSTOM_RANGE
    };

    public String text;
    public int hierarchyLevel;
    public DataCardBase parent;
    public boolean allowDataSelection;
    public List<DataCardBase> _childCards = new ArrayList<DataCardBase>();
    public int _childCount;

    /**
     * Kept by cards whose children are still being fetched; they call it once the data is in.
     */
    protected IDataReady _dataReadyCallback;

    /**
     * Search text typed while this card's children are shown; children compare their text to it.
     */
    String _searchText;

    public DataCardBase(int level) {
        hierarchyLevel = level;
    }

    public DataCardBase getChild(int index) {
        return _childCards.get(index);
    }

    public int getChildCardCount() {
        return _childCount;
    }

    public void addChildUpdateCount(DataCardBase child) {
        child.parent = this;
        _childCards.add(child);
        _childCount = _childCards.size();
    }

    public void removeAllChildren() {
        _childCards.clear();
        _childCount = 0;
    }

    /**
     * Position of this card among its parent's children, or -1 for a root card.
     */
    public int getRowIndex() {
        return parent == null ? -1 : parent._childCards.indexOf(this);
    }

    public boolean showSearchView() {
        return false;
    }

    public void searchTextChanged(String newText) {
        _searchText = newText;
    }

    public void clearSearch() {
        _searchText = null;
    }

    /**
     * True unless the parent is being searched and this card's text does not contain the search
     * text, ignoring case.
     */
    public boolean isVisible() {
        if (parent == null || parent._searchText == null || parent._searchText.length() == 0) {
            return true;
        }

        return text != null && text.toLowerCase().contains(parent._searchText.toLowerCase());
    }

    /**
     * Whether a change of selection is applied at once, through filter.
     */
    public boolean filterOnChange() {
        return true;
    }

    public void filter(View v) {
    }

    public Class getTitleViewClass() {
        return TitleCardView.class;
    }

    public TitleCardView createTitleView(Context context) {
        return new TitleCardView(context);
    }

    public Class getViewClass() {
        return ChildCardView.class;
    }

    public ChildCardView createView(Context context, CardViewGroup cardViewGroup) {
        return new ChildCardView(context, this, cardViewGroup);
    }

    /**
     * Returns false when the selection could not change.
     */
    public boolean toggleChildSelection() {
        return false;
    }

    public boolean isChildSelected() {
        return false;
    }

    /**
     * Cards whose children arrive later return false and call dataReadyCallback when they do.
     */
    public boolean isCardDataReady(IDataReady dataReadyCallback) {
        return true;
    }

    /**
     * Cards keep no colours of their own; their views take the theme from the card view group.
     */
    public void setTheme(DashboardTheme theme) {
    }
}
