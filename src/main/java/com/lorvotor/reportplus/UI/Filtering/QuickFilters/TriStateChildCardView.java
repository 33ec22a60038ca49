/*
 * Draws a child card row with a three-state checkbox square at the left and a back arrow at the
 * right. A transparent view over the checkbox area sends taps to the listener's checkBoxClicked,
 * which toggles selection. Taps elsewhere go through onClick, which opens the card only once its
 * data is ready. onDraw fills the square fully when the card reports its child selected, uses a
 * faded fill when it is partially selected, and draws only the outline otherwise. The partial
 * check casts dataCard to QuickFilterHierarchicalValueCard, so the card must be of that type
 * whenever it is not fully selected.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ArrowView;
import com.lorvotor.reportplus.UI.Filtering.CardViewGroup;
import com.lorvotor.reportplus.UI.Filtering.ChildCardView;
import com.lorvotor.reportplus.UI.Filtering.DataCardBase;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class TriStateChildCardView extends ChildCardView{

    View checkboxView;
    public ArrowView backArrow;
    /**
     * Five density-independent pixels converted to pixels, for example 10 at density 2.
     */
    int spacing = (int)(5 * StyleSettingsHelper.helper.density);

    public TriStateChildCardView(Context context, DataCardBase card, CardViewGroup cardViewGroup) {
        super(context, card, cardViewGroup);

        checkboxView = new View(context);
        checkboxView.setBackgroundColor(Color.TRANSPARENT);

        // The cast expects _clickListener to be the TriChildCardViewOnClickListener that this
        // class's getListener creates.
        checkboxView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TriChildCardViewOnClickListener)(_clickListener)).checkBoxClicked();
            }
        });

        addView(checkboxView);
        checkboxView.setId(R.id.triStateCheckBox);

        backArrow = new ArrowView(context);
        addView(backArrow);
    }

    @Override
    public void updateSelected() {
        // Selection state is read in onDraw, so redrawing is enough to show a change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth(), height = getHeight();

        // The square is 35% of the row height and centred vertically. With height 100, squareSize
        // is 35 and squareStart is 50 - 17 = 33.
        int squareSize = (int) (height * 0.35), squareStart = height / 2 - squareSize / 2;

        Paint paint, innerShapePaint = null;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(AppTheme.tabSelectionColor());
        paint.setStrokeWidth(3);

        if(dataCard.isChildSelected()) {

            innerShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            innerShapePaint.setStyle(Paint.Style.FILL);
            innerShapePaint.setColor(AppTheme.tabSelectionColor());
        }else if (((QuickFilterHierarchicalValueCard)dataCard).isChildPartiallySelected()){

            innerShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            innerShapePaint.setStyle(Paint.Style.FILL);
            innerShapePaint.setColor(AppTheme.tabSelectionColor());
            // An alpha of 100 out of 255 gives the faded fill that marks partial selection,
            // against the opaque fill used for full selection.
            innerShapePaint.setAlpha(100);
        }

        int squareSpacing = squareStart;

        if (innerShapePaint != null){
            // With squareSize 35, the inner size is 31 and the offset is 4. The added and
            // subtracted offsets cancel on the right and bottom edges, so the fill spans from 4 to
            // 31 pixels past the square's left and top.
            int innerShapeSize = (int) (squareSize * 0.9);
            int innerShapeStart = squareSize - innerShapeSize;
            canvas.drawRect(_cardViewGroup._cardSpacing + innerShapeStart, squareSpacing + innerShapeStart, innerShapeSize + _cardViewGroup._cardSpacing + innerShapeStart - innerShapeStart, squareSpacing + innerShapeSize + innerShapeStart - innerShapeStart, innerShapePaint);
        }

        // The outline is drawn after the fill so the stroke sits on top of it.
        canvas.drawRect(_cardViewGroup._cardSpacing, squareSpacing, squareSize + _cardViewGroup._cardSpacing, squareSpacing + squareSize, paint);

    }

    @Override
    protected ChildCardViewOnClickListener getListener() {

        return  new TriChildCardViewOnClickListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The tap area is as tall as the row and at least as wide as it is tall. For width 600 and
        // height 48 it is max(60, 48) = 60 pixels wide.
        measureView(checkboxView, 0, 0, Math.max((int) (width * .1), height), height);

        // The arrow is half the row height wide and sits spacing pixels from the right edge. For
        // width 600, height 48 and spacing 10 it starts at 566, is 24 wide and 48 tall.
        int backArrowLeft = (width - spacing) - height / 2;
        int backArrowStart = 0;
        int backArrowSize = height / 2;


        // A card whose data is loaded and has no children cannot be entered, so its arrow is
        // measured at zero size.
        if (dataCard.isCardDataReady(null) && dataCard.getChildCardCount() < 1) {

            backArrowLeft = 0;
            backArrowSize = 0;
        }

        measureView(backArrow, backArrowLeft, backArrowStart, backArrowSize, backArrowSize * 2);
    }

    public class TriChildCardViewOnClickListener extends ChildCardViewOnClickListener{

        @Override
        public void onClick(View v) {
            // The callback carries the tapped view and the filter flag into isCardDataReady. If
            // the data is ready, the click is handled at once; otherwise the group shows its
            // loading state.
            DataReadyCallback dataReady = new DataReadyCallback();

            dataReady.v = v;
            dataReady.shouldFilter = true;

            if (cardView.dataCard.isCardDataReady(dataReady)){
                cardClicked(true, v);
            }else{
                ((QuickFiltersView)cardViewGroup).showLoading();
            }
        }

        public void checkBoxClicked(){

            // Cards that do not allow data selection ignore checkbox taps entirely.
            if  (cardView.dataCard.allowDataSelection) {

                cardView.toggleSelection();

                // After toggling, the label of the first view in the group's current child
                // container is reset from its card's text before the group refreshes its
                // selection.
                ChildCardView v = cardViewGroup._childContainer.currentViews.get(0);

                v.textView.setText(v.dataCard.text);

                cardViewGroup.updateSelection();
            }
        }
    }
}
