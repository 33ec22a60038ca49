/*
 * Shows the dashboard's global filters as a card list under a root title card, with a
 * half-transparent loading overlay until the data arrives. setupMainCard creates the root card and
 * the list that addData needs. addData then adds one FilterCard per filter under the root, and
 * dataReady removes the overlay and lays out the cards. Changes made in the cards reach
 * onFilterChanged through FilterCard.filter.
 */
package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;
import android.view.View;

import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Dashboard.LoadingViewGroup;

import java.util.ArrayList;

public class FiltersView extends CardViewGroup {
    public interface OnFilterChanged {
        public void onFilterChanged(GlobalFilter dimension);
    }

    Dashboard _dashboard;
    public OnFilterChanged onFilterChanged;
    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * context here.
     */
    LoadingViewGroup _loadViewGroup = new LoadingViewGroup(getContext(), R.string.loadingData);
    ArrayList<ITabularData> _dimensions;
    MainTitleDataCard mainCard;

    public FiltersView(Context context) {
        super(context);
        _loadViewGroup.setAlpha(0.5f);
        addView(_loadViewGroup);
    }

    @Override
    public void setupMainCard() {
        mainCard = new MainTitleDataCard(0);
        mainCard.text = getResources().getString(R.string.globalFilters);

        // Reapplies any theme set earlier so the newly made root card gets it too.
        if (this.theme != null) {
            this.setTheme(this.theme);
        }

        _dimensions = new ArrayList<>();
    }

    public void setDashboard(Dashboard dashboard) {
        _dashboard = dashboard;
    }

    @Override
    public void setTheme(DashboardTheme theme) {
        super.setTheme(theme);

        this.setBackgroundColor(theme.dashboardBackgroundColor);
        if(mainCard != null) {
            mainCard.setTheme(theme);
        }
    }

    public void addData(GlobalFilter dimension, ITabularData data) {
        this._dimensions.add(data);

        // The card is attached to the root before setDimension fills in its title and child count.
        FilterCard card = new FilterCard(this.getContext(), mainCard.hierarchyLevel + 1, dimension);
        mainCard.addChildUpdateCount(card);
        card.setDimension(dimension, data);

        if (this.theme != null) {
            card.setTheme(theme);
        }
    }

    public void dataReady() {
        // The overlay is removed only while it is attached, so calling dataReady twice does no
        // harm.
        if (_loadViewGroup.getParent() != null) {
            this.removeView(_loadViewGroup);
        }

        this.setUpData(mainCard, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // The overlay is measured only while it is attached and once the view has a nonzero size.
        if (_loadViewGroup.getParent() != null && width > 0 && height > 0) {
            this.measureView(_loadViewGroup, 0, 0, width, height);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
