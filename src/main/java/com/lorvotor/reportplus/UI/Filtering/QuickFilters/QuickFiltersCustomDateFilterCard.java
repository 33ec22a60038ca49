/*
 * Lets the user pick a custom date or time range for a date, date-time or time quick filter,
 * through the IDateCard getters and setters. The range lives on the filter object itself, in a
 * different field for each of three filter classes, and is created on the first write. The card
 * holds a single CustomDateFilterChildCard as its only child, and the field type decides which
 * pickers are shown.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DashboardDataType;
import com.lorvotor.reportplus.DashboardModel.DateRange;
import com.lorvotor.reportplus.DashboardModel.DateTimeFilter;
import com.lorvotor.reportplus.DashboardModel.Filter;
import com.lorvotor.reportplus.DashboardModel.TimeFilter;
import com.lorvotor.reportplus.DashboardModel.XmlaDateFilter;
import com.lorvotor.reportplus.UI.Filtering.CustomDateFilterChildCard;
import com.lorvotor.reportplus.UI.Filtering.IDateCard;

import java.util.Calendar;
import java.util.Date;

public class QuickFiltersCustomDateFilterCard extends QuickFilterDateRuleCard implements IDateCard {

    /**
     * Set from the constructor argument so the range helpers below can reach the filter being
     * edited.
     */
    FilterModel _filter;

    public QuickFiltersCustomDateFilterCard(Context context, int hierarchyLevel, FilterModel filter) {
        super(context, hierarchyLevel, filter);
        _filter = filter;

        // The child sits one level deeper and points back to this card as its parent.
        CustomDateFilterChildCard rule = new CustomDateFilterChildCard(hierarchyLevel + 1);
        rule.parent = this;
        _childCards.add(rule);

        // The count is fixed at one, to match the single child added just above.
        _childCount = 1;

    }
    @Override
    public Date getFromDate() {

        DateRange range = getCurrentRange();
        // When no range or no start exists, the current moment is returned, so a picker never
        // receives null.
        Date d = new Date();
        if (range == null)
            return d;

        if (range.from == null)
            return d;
        return range.from.getTime();
    }

    @Override
    public Date getToDate() {

        // Same fallback as getFromDate: a missing range or missing end yields the current moment.
        DateRange range = getCurrentRange();
        Date d = new Date();
        if (range == null)
            return d;
        if (range.to == null)
            return d;
        return range.to.getTime();
    }

    private DateRange getCurrentRange() {
        DateRange range = null;
        Filter filter = _filter.getFilter();
        // Date-time and XMLA date filters keep the range in customDateRange, and time filters keep
        // it in customTimeRange; any other filter class yields null.
        if (filter instanceof DateTimeFilter)
            range = ((DateTimeFilter) filter).customDateRange;
        else if (filter instanceof XmlaDateFilter)
            range = ((XmlaDateFilter) filter).customDateRange;
        else if (filter instanceof TimeFilter)
            range = ((TimeFilter) filter).customTimeRange;

        return range;
    }

    private void setCurrentRange(DateRange range) {
        Filter filter = _filter.getFilter();

        // Mirrors getCurrentRange; for a filter of any other class nothing is stored.
        if (filter instanceof DateTimeFilter)
            ((DateTimeFilter) filter).customDateRange = range;
        else if (filter instanceof XmlaDateFilter)
            ((XmlaDateFilter) filter).customDateRange = range;
        else if (filter instanceof TimeFilter)
            ((TimeFilter) filter).customTimeRange = range;
    }

    @Override
    public void setFromDate(Date val) {

        DateRange range = getCurrentRange();

        // The filter may not have a range yet, so one is created
        if (range == null) {
            range = new DateRange();
            setCurrentRange(range);
        }

        // A null date clears the start of the range; otherwise it becomes a Calendar in the
        // default time zone and locale, set to that instant.
        Calendar calendar = val == null ? null : Calendar.getInstance();
        if (calendar != null)
            calendar.setTime(val);

        range.from = calendar;
    }

    @Override
    public void setToDate(Date val) {

        DateRange range = getCurrentRange();

        // The filter may not have a range yet, so one is created
        if (range == null) {
            range = new DateRange();
            setCurrentRange(range);
        }

        // As in setFromDate: a null date clears the end, and any other date becomes a default
        // Calendar set to that instant.
        Calendar calendar = val == null ? null : Calendar.getInstance();
        if (calendar != null)
            calendar.setTime(val);

        range.to = calendar;
    }

    @Override
    public boolean displayTimePickers() {

        DashboardDataType ft = _filter.getFieldType();
        // DATE_TIME shows both time and date pickers, TIME shows only time pickers and DATE shows
        // only date pickers.
        return ft == DashboardDataType.TIME || ft == DashboardDataType.DATE_TIME;
    }

    @Override
    public boolean displayDatePickers() {
        DashboardDataType ft = _filter.getFieldType();
        return ft == DashboardDataType.DATE || ft == DashboardDataType.DATE_TIME;
    }


}
