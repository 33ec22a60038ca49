/*
 * Root card of the filter list. Both overrides name MainTitleCardView, so the class it reports and
 * the view it creates are the same type.
 */
package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;

public class MainTitleDataCard extends DataCardBase {
    public MainTitleDataCard(int level) {
        super(level);
    }

    @Override
    public Class getTitleViewClass() {
        return MainTitleCardView.class;
    }

    @Override
    public TitleCardView createTitleView(Context context) {
        return new MainTitleCardView(context);
    }
}
