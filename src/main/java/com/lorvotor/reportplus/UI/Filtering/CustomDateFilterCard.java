package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;

import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateRange;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;

import java.util.Calendar;
import java.util.Date;

/**
 * Custom range row of a date global filter. Its only child is the range editor, which reads and
 * writes the filter's custom date range through this card.
 */
public class CustomDateFilterCard extends FilterCard implements IDateCard {

    public CustomDateFilterCard(Context context, int level, DateGlobalFilter dim, ITabularData data, int colIndex) {
        super(context, level, dim, data, colIndex);

        CustomDateFilterChildCard rule = new CustomDateFilterChildCard(level + 1);
        rule.parent = this;
        _childCards.add(rule);

        _childCount = 1;
    }

    private DateGlobalFilter getDateFilter() {
        return (DateGlobalFilter) dimension;
    }

    /**
     * With no range or no start bound the current time is shown, and nothing is stored.
     */
    @Override
    public Date getFromDate() {
        DateRange range = getDateFilter().customDateRange;
        return range == null || range.from == null ? new Date() : range.from.getTime();
    }

    @Override
    public Date getToDate() {
        DateRange range = getDateFilter().customDateRange;
        return range == null || range.to == null ? new Date() : range.to.getTime();
    }

    @Override
    public void setFromDate(Date date) {
        ensureRange().from = toCalendar(date);
    }

    @Override
    public void setToDate(Date date) {
        ensureRange().to = toCalendar(date);
    }

    private DateRange ensureRange() {
        DateGlobalFilter filter = getDateFilter();
        if (filter.customDateRange == null) {
            filter.customDateRange = new DateRange();
        }
        return filter.customDateRange;
    }

    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public boolean displayDatePickers() {
        return true;
    }

    @Override
    public boolean displayTimePickers() {
        return false;
    }
}
