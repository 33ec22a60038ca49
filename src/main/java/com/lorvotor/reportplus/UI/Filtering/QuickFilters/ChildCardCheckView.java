/*
 * Draws a square check box showing whether a QuickFilterNumericNullRuleCard filters empty values,
 * and flips that flag on click. A click toggles the card's flag and then runs the base click
 * handling; updateSelected only invalidates, so the next onDraw reads the flag again and fills or
 * empties the box.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Filtering.CardViewGroup;
import com.lorvotor.reportplus.UI.Filtering.ChildCardView;
import com.lorvotor.reportplus.UI.Filtering.DataCardBase;

public class ChildCardCheckView extends ChildCardView {

    /* Fields */

    Button _checkBox;

    /* Constructors */

    public ChildCardCheckView(Context context, QuickFilterNumericNullRuleCard dataCard, CardViewGroup cardViewGroup)
    {
        super(context, dataCard, cardViewGroup);
    }

    /* Overrides */

    @Override
    public void setDataCard(DataCardBase nullRuleCard) {
        super.setDataCard(nullRuleCard);
    }

    @Override
    protected ChildCardViewOnClickListener getListener() {
        return new ChildCardEmptyViewOnClickListener();
    }

    @Override
    public void updateSelected() {
        invalidate();
    }

    /**
     * Box side is 35% of view height, centered vertically and inset by the group's card spacing;
     * e.g. height 100 gives side 35 and top 50 - 17 = 33.
     */
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int viewHeight = getHeight();
        int checkBoxSize = (int)(viewHeight * .35);

        // Create the border of the check box
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(AppTheme.tabSelectionColor());
        borderPaint.setStrokeWidth(3);

        // If the NullRule card is checked, then create the filling of the check box
        Paint fillingPaint = null;

        // The data card must be a QuickFilterNumericNullRuleCard here, or this cast throws
        // ClassCastException.
        if (((QuickFilterNumericNullRuleCard) dataCard).getFilterEmptyValues()) {
            fillingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillingPaint.setStyle(Paint.Style.FILL);
            fillingPaint.setColor(AppTheme.tabSelectionColor());
        }

        int yMiddle = (viewHeight / 2 - checkBoxSize / 2);

        // Draw the filling of the check box (only when the card is checked)
        if (fillingPaint != null) {
            // Fill is inset inside the border: for side 35, newCheckBoxSize is 31 and delta 4, so
            // the fill starts 4px in and spans 31 - 4 = 27px.
            int newCheckBoxSize = (int) (checkBoxSize * 0.9);
            int delta = checkBoxSize - newCheckBoxSize;
            int left = _cardViewGroup._cardSpacing + delta;
            int top = yMiddle + delta;

            canvas.drawRect(left, top, left + newCheckBoxSize - delta, top + newCheckBoxSize - delta, fillingPaint);
        }

        // Draw the border of the check box
        canvas.drawRect(_cardViewGroup._cardSpacing, yMiddle, _cardViewGroup._cardSpacing + checkBoxSize, yMiddle + checkBoxSize, borderPaint);
    }

    /* Nested Classes */

    public class ChildCardEmptyViewOnClickListener extends ChildCardViewOnClickListener
    {
        @Override
        public void onClick(View view)
        {
            QuickFilterNumericNullRuleCard nullRuleCard = (QuickFilterNumericNullRuleCard) ChildCardCheckView.this.dataCard;
            // Flag is flipped before the base handler runs, so anything it triggers sees the new
            // value.
            nullRuleCard.setFilterEmptyValues(!nullRuleCard.getFilterEmptyValues());

            super.onClick(view);
        }
    }
}
