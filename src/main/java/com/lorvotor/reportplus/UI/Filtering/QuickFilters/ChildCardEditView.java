/*
 * Hosts a numeric EditText bound to a QuickFilterNumericEditRuleCard's value. Text is seeded from
 * the card, and every edit that parses as a double is written back to the card through a
 * TextWatcher. updateSelected pushes the card's value back into the field and relayouts, and
 * clicking the card clears focus and hides the soft keyboard.
 */
package com.lorvotor.reportplus.UI.Filtering.QuickFilters;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Filtering.CardViewGroup;
import com.lorvotor.reportplus.UI.Filtering.ChildCardView;

public class ChildCardEditView extends ChildCardView{
    /* Fields */

    EditText _input;

    /* Constructors */

    public ChildCardEditView(Context context, final QuickFilterNumericEditRuleCard dataCard, CardViewGroup cardViewGroup)
    {
        super(context, dataCard, cardViewGroup);

        // Initialize the inputbox
        _input = AppTheme.createNewEditText(context);
        addView(_input);
        // Signed and decimal flags allow entries like "-2.5" on the number keyboard.
        _input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Card value must be non-null or toString throws here.
        String editValue = (dataCard).getValue().toString();
        _input.setText(editValue);

        _input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String editableString = charSequence.toString();
                try {
                    Double numericValue = Double.parseDouble(editableString);
                    dataCard.setValue(numericValue);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /* Overrides */

    @Override
    protected ChildCardViewOnClickListener getListener() {
        return new ChildCardEditViewOnClickListener();
    }

    @Override
    public void updateSelected() {
        // setText also fires the watcher, which parses the same value back into the card.
        _input.setText(((QuickFilterNumericEditRuleCard) dataCard).getValue().toString());
        requestLayout();

        super.updateSelected();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int right = width;
        int left = 0;

        // While a child is selected the two size arguments change; e.g. width 500 passes 400 and
        // 500 instead of 500 and 0.
        if (dataCard != null && dataCard.isChildSelected()) {
            right = (int) (width * .8);
            left = width;
        }

        measureView(_input, right, 0, left, height);
    }

    /* Public Methods */

    public void setNumericEditViewValue(String value){
        // Goes through the watcher, so parseable text also updates the card's value.
        _input.setText(value);
    }

    /* Nested Classes */

    public class ChildCardEditViewOnClickListener extends ChildCardViewOnClickListener {
        @Override
        public void onClick(View view) {

            // Base handling runs first, then the keyboard is dismissed using the clicked view's
            // window token.
            super.onClick(view);

            _input.clearFocus();

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
