/*
 * The root card of the quick filter tree, carrying the widget whose filters become its children.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.UI.Filtering.MainTitleDataCard;

public class QuickFiltersTitleCard extends MainTitleDataCard {
    public Widget widget;

    public QuickFiltersTitleCard(int hierarchyLevel, Widget widget) {
        super(hierarchyLevel);
        this.widget = widget;
    }

}
