package com.lorvotor.reportplus.UI.Filtering;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.QuickFiltersView;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

/**
 * One row of a card view group. A tap drills into the card's children when it has any, and
 * otherwise toggles the card's selection; a selected row is shown in the selection colour.
 */
public class ChildCardView extends ImprovedViewGroup {

    public DataCardBase dataCard;
    public CardViewGroup _cardViewGroup;
    public TextView textView;
    public int cardSize = (int) (50 * StyleSettingsHelper.helper.density);
    protected ChildCardViewOnClickListener _clickListener;
    DashboardTheme _theme;

    public ChildCardView(Context context, DataCardBase card, CardViewGroup cardViewGroup) {
        super(context);
        dataCard = card;
        _cardViewGroup = cardViewGroup;

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        addView(textView);

        // Made after the fields above, since the listener keeps this view and its group.
        _clickListener = getListener();
        setOnClickListener(_clickListener);
    }

    public void setDataCard(DataCardBase card) {
        dataCard = card;
        requestLayout();
    }

    public void setTheme(DashboardTheme theme) {
        _theme = theme;
        textView.setTypeface(theme.getCopyTypeface());
        updateSelected();
    }

    public void updateSelected() {
        boolean selected = dataCard != null && dataCard.allowDataSelection && dataCard.isChildSelected();
        if (selected) {
            setBackgroundColor(AppTheme.tabSelectionColor());
            textView.setTextColor(AppTheme.accentTextColor());
        } else if (_theme != null) {
            setBackgroundColor(_theme.widgetBackgroundColor);
            textView.setTextColor(_theme.foregroundColor);
        }
    }

    /**
     * Toggles the card; when it changed, every row is redrawn and the filter is applied if the
     * card applies changes at once.
     */
    public void toggleSelection() {
        if (dataCard.toggleChildSelection()) {
            _cardViewGroup.updateSelection();

            if (dataCard.filterOnChange()) {
                dataCard.filter(_cardViewGroup);
            }
        }
    }

    protected ChildCardViewOnClickListener getListener() {
        return new ChildCardViewOnClickListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The left part is kept free for the check boxes that subclasses draw there.
        int left = Math.max((int) (width * .1), height);
        measureView(textView, left, 0, width - left, height);
    }

    public class ChildCardViewOnClickListener implements View.OnClickListener {
        public ChildCardView cardView = ChildCardView.this;
        public CardViewGroup cardViewGroup = _cardViewGroup;

        @Override
        public void onClick(View v) {
            DataReadyCallback dataReady = new DataReadyCallback();
            dataReady.v = v;
            dataReady.shouldFilter = true;

            if (cardView.dataCard.isCardDataReady(dataReady)) {
                cardClicked(true, v);
            } else if (cardViewGroup instanceof QuickFiltersView) {
                ((QuickFiltersView) cardViewGroup).showLoading();
            }
        }

        /**
         * Drills into the card when it has children; otherwise toggles it, applying the filter
         * only when shouldFilter is set.
         */
        public void cardClicked(boolean shouldFilter, View v) {
            DataCardBase card = cardView.dataCard;

            if (card.getChildCardCount() > 0) {
                cardViewGroup.setUpData(card, cardView);
            } else if (card.allowDataSelection) {
                if (shouldFilter) {
                    cardView.toggleSelection();
                } else if (card.toggleChildSelection()) {
                    cardViewGroup.updateSelection();
                }
            }
        }

        public class DataReadyCallback implements DataCardBase.IDataReady {
            public View v;
            public boolean shouldFilter;

            @Override
            public void onCardDataReady(DataCardBase card) {
                if (cardViewGroup instanceof QuickFiltersView) {
                    ((QuickFiltersView) cardViewGroup).hideLoading();
                }

                cardClicked(shouldFilter, v);
            }
        }
    }
}
