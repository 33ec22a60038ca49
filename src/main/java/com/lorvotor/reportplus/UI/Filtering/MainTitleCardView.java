/*
 * Title view type used for the root card of the filter list.
 */
package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;

public class MainTitleCardView extends TitleCardView {
    public MainTitleCardView(Context context) {
        super(context);
    }
}
