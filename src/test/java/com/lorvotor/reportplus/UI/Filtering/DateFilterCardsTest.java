/*
 * Tests how the filter panel handles a date filter, driving it through its child card views. setUp
 * builds an activity, gives its context to UIApplication and creates a FiltersView with the theme.
 * It records every filter passed to onFilterChanged in changed, adds an ALL_TIME date filter and
 * marks the data ready. It then taps the filter's card so its rule rows are shown. Each test taps
 * a row or stores a range bound, then checks the filter's ruleType, how many times the callback
 * fired, and what the views show.
 */
package com.lorvotor.reportplus.UI.Filtering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorvotor.controls.UIApplication;
import com.lorvotor.reportplus.DashboardModel.DashboardDateRuleType;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The global filter panel with a date filter: its rule rows, and the custom range row whose editor
 * writes the range onto the filter and applies it.
 */
@RunWith(RobolectricTestRunner.class)
public class DateFilterCardsTest {
    private Activity activity;
    private FiltersView filters;
    private DateGlobalFilter date;
    /**
     * Filled by the callback; tests use its size to count how often a filter was applied.
     */
    private final List<GlobalFilter> changed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIApplication.setContext(activity);
        filters = new FiltersView(activity);
        filters.setTheme(DashboardTheme.loadTheme("The Blues"));
        filters.onFilterChanged = new FiltersView.OnFilterChanged() {
            @Override
            public void onFilterChanged(GlobalFilter dimension) {
                changed.add(dimension);
            }
        };
        date = new DateGlobalFilter();
        date.id = "d1";
        date.title = "Order date";
        date.ruleType = DashboardDateRuleType.ALL_TIME;
        // Date filters need no data: their rows are the date rules.
        filters.addData(date, null);
        filters.dataReady();
        // Opening the filter's card puts its rule rows into _childContainer.currentViews; without
        // this, card finds no rule row and tap fails.
        tap("Order date");
    }

    @Test
    public void aRuleRowSetsTheRuleAndAppliesIt() {
        tap(activity.getString(R.string.quickFilters_LAST_MONTH));
        assertEquals(DashboardDateRuleType.LAST_MONTH, date.ruleType);
        // The count of one after a single rule tap shows that the setup taps fired no callback.
        assertEquals(1, changed.size());
        assertSame(date, changed.get(0));
        assertTrue(card(activity.getString(R.string.quickFilters_LAST_MONTH)).dataCard.isChildSelected());
    }

    @Test
    public void customRangeEditorStoresTheRangeAndAppliesIt() {
        tap(activity.getString(R.string.quickFilters_CUSTOM_RANGE));
        // The range editor is taken as the last entry of currentViews, so this relies on the
        // editor being appended after the custom range row is tapped.
        CustomDateFilterChildCard.DateRangeView editor = (CustomDateFilterChildCard.DateRangeView) filters._childContainer.currentViews
                .get(filters._childContainer.currentViews.size() - 1);
        Calendar from = Calendar.getInstance();
        // Calendar.set leaves the time-of-day and milliseconds at their current values, so the
        // asserts below compare exact instants rather than whole days.
        from.set(2024, Calendar.MARCH, 1);
        Calendar to = Calendar.getInstance();
        to.set(2024, Calendar.MARCH, 31);

        // The first argument picks the bound: true stores from, false stores to.
        editor.storeBound(true, from.getTime());
        editor.storeBound(false, to.getTime());

        assertEquals(DashboardDateRuleType.CUSTOM_RANGE, date.ruleType);
        assertNotNull(date.customDateRange);
        assertEquals(from.getTime(), date.customDateRange.from.getTime());
        assertEquals(to.getTime(), date.customDateRange.to.getTime());
        assertEquals(2, changed.size());
        // The to button shows the stored date in the default locale's medium date format.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(to.getTime()), editor._toButton.getText().toString());
    }

    /**
     * Returns null when no row matches; the parent check limits the match to rows of the open
     * filter card.
     */
    private ChildCardView card(String text) {
        for (ChildCardView view : filters._childContainer.currentViews) {
            if (text.equals(view.dataCard.text) && view.dataCard.parent == filters._dataCard) {
                return view;
            }
        }
        return null;
    }

    private void tap(String text) {
        ChildCardView view = card(text);
        assertNotNull(text, view);
        view.performClick();
        // Idling the main looper for one second lets tasks posted or delayed by the click run
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
