/*
 * Supplies the range editor shown as the single child of a custom range card: the card reports
 * DateRangeView as its view class and builds one, and the view's two buttons run the picker
 * dialogs. A chosen bound travels pickBound, then storeBound, then setBound, which writes it to
 * the parent IDateCard, selects the parent's custom rule, redraws the group and may apply the
 * filter. The view then rereads both bounds from the parent to refresh its button texts. Both the
 * card and the view cast parent to IDateCard, so parent must be set before any of this runs.
 */
package com.lorvotor.reportplus.UI.Filtering;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The range editor under a custom range card. Its parent is an IDateCard, which holds the range;
 * the view edits the start and end with the date and time pickers the parent asks for.
 */
public class CustomDateFilterChildCard extends DataCardBase {

    /**
     * CustomDateFilterCard passes its own level plus one and assigns parent after construction, so
     * nothing here may read parent yet.
     */
    public CustomDateFilterChildCard(int level) {
        super(level);
    }

    @Override
    public Class getViewClass() {
        return DateRangeView.class;
    }

    @Override
    public ChildCardView createView(Context context, CardViewGroup cardViewGroup) {
        return new DateRangeView(context, this, cardViewGroup);
    }

    /**
     * Stores a bound on the parent and makes the custom range the parent's selected rule, applying
     * it at once when the parent filters on change.
     */
    void setBound(boolean from, Date date, CardViewGroup cardViewGroup) {
        // Throws ClassCastException when the parent does not implement IDateCard.
        IDateCard dateCard = (IDateCard) parent;
        if (from) {
            dateCard.setFromDate(date);
        } else {
            dateCard.setToDate(date);
        }

        // updateSelection runs whether or not the toggle reported a change, so every row is
        // redrawn after each stored bound.
        parent.toggleChildSelection();
        cardViewGroup.updateSelection();

        if (parent.filterOnChange()) {
            parent.filter(cardViewGroup);
        }
    }

    /**
     * Two rows, "from" and "to", each with a button that shows the bound and opens its pickers.
     */
    public static class DateRangeView extends ChildCardView {
        TextView _fromLabel, _toLabel;
        Button _fromButton, _toButton;

        public DateRangeView(Context context, DataCardBase card, CardViewGroup cardViewGroup) {
            super(context, card, cardViewGroup);
            // Two rows share one card height: at density 2 the default 100 px becomes 200 px.
            cardSize *= 2;

            _fromLabel = createLabel(context, R.string.quickFilter_TimeRangeFrom);
            _toLabel = createLabel(context, R.string.quickFilter_TimeRangeTo);
            _fromButton = createButton(context, true);
            _toButton = createButton(context, false);
            // The buttons start blank; this fills them from the parent's bounds, and does nothing
            // while the card has no parent.
            updateSelected();
        }

        private TextView createLabel(Context context, int textId) {
            TextView label = new TextView(context);
            label.setText(textId);
            label.setGravity(Gravity.CENTER_VERTICAL);
            addView(label);
            return label;
        }

        private Button createButton(Context context, final boolean from) {
            Button button = new Button(context);
            // Each button keeps its own from flag, so one picker flow serves both bounds.
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickBound(from);
                }
            });
            addView(button);
            return button;
        }

        private IDateCard getDateCard() {
            return (IDateCard) dataCard.parent;
        }

        /**
         * Shows the date picker, then the time picker, as the parent asks; the bound is stored
         * once the last one is answered.
         */
        void pickBound(final boolean from) {
            // The calendar starts at the stored bound; with CustomDateFilterCard an unset bound
            // gives the current time.
            final IDateCard dateCard = getDateCard();
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(from ? dateCard.getFromDate() : dateCard.getToDate());

            // Shared by both picker paths; only hour and minute change, so the date chosen earlier
            // and the starting seconds stay in the calendar.
            final TimePickerDialog.OnTimeSetListener timeSet = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    storeBound(from, calendar.getTime());
                }
            };

            if (dateCard.displayDatePickers()) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar.MONTH, and this set keeps
                        // the time of day already in the calendar.
                        calendar.set(year, month, dayOfMonth);
                        if (dateCard.displayTimePickers()) {
                            showTimePicker(calendar, timeSet);
                        } else {
                            storeBound(from, calendar.getTime());
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            } else {
                // With no date picker the date part stays that of the current bound and only the
                // time is edited.
                showTimePicker(calendar, timeSet);
            }
        }

        private void showTimePicker(Calendar calendar, TimePickerDialog.OnTimeSetListener listener) {
            // The true argument asks for a 24-hour clock.
            new TimePickerDialog(getContext(), listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }

        void storeBound(boolean from, Date date) {
            ((CustomDateFilterChildCard) dataCard).setBound(from, date, _cardViewGroup);
            // setBound has already changed the parent, so this rereads both bounds into the button
            // texts.
            updateSelected();
        }

        private String format(Date date) {
            IDateCard dateCard = getDateCard();
            DateFormat format;
            // Both pickers give a medium date with a short time, time only gives a short time, and
            // every other case, CustomDateFilterCard included, gives a medium date alone.
            if (dateCard.displayDatePickers() && dateCard.displayTimePickers()) {
                format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            } else if (dateCard.displayTimePickers()) {
                format = DateFormat.getTimeInstance(DateFormat.SHORT);
            } else {
                format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            }
            return format.format(date);
        }

        @Override
        public void updateSelected() {
            // Also reached through super.setTheme; skips while the buttons are not built yet or
            // the card is not linked to a parent.
            if (_fromButton != null && dataCard != null && dataCard.parent != null) {
                _fromButton.setText(format(getDateCard().getFromDate()));
                _toButton.setText(format(getDateCard().getToDate()));
            }
        }

        @Override
        public void setTheme(DashboardTheme theme) {
            super.setTheme(theme);
            // The override of updateSelected sets no colours, so this is the only place the
            // background is painted, and it is never the selection colour.
            setBackgroundColor(theme.widgetBackgroundColor);
            _fromLabel.setTextColor(theme.foregroundColor);
            _toLabel.setTextColor(theme.foregroundColor);
            _fromButton.setTextColor(AppTheme.actionableTextColor());
            _toButton.setTextColor(AppTheme.actionableTextColor());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // For 600 by 200 px: rows are 100 px high and labelWidth is 200, so each label starts
            // at x 50 and each button spans x 200 to 600.
            int rowHeight = height / 2;
            int labelWidth = width / 3;

            // Measuring the inherited text view at zero size hides it; the labels and buttons
            // replace it.
            measureView(textView, 0, 0, 0, 0);
            measureView(_fromLabel, labelWidth / 4, 0, labelWidth, rowHeight);
            measureView(_fromButton, labelWidth, 0, width - labelWidth, rowHeight);
            measureView(_toLabel, labelWidth / 4, rowHeight, labelWidth, rowHeight);
            measureView(_toButton, labelWidth, rowHeight, width - labelWidth, rowHeight);
        }
    }
}
