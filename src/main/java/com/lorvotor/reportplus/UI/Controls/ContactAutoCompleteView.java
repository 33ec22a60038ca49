/*
 * Email entry field that, when search is on, loads the device contacts once and filters them into
 * a grid of suggestions on each edit. The text watcher hides the grid before each change. After
 * the change it searches, reloads the grid and requests layout, and shows the grid again only when
 * the text is not empty. The grid is not added as a child here; the owner reads
 * _intellisenseGridView and getGridHeight to place it. With search off, the grid and its data
 * source stay null, and each grid use is guarded by _enableSearch.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class ContactAutoCompleteView extends ImprovedViewGroup {
    EditText _editText;
    public IGGridView _intellisenseGridView;
    IGGridViewDatasourceHelper _intellisenseDSH;
    /**
     * Fixed at construction; it decides whether the watcher, the grid and the contact search are
     * used.
     */
    boolean _enableSearch;
    /**
     * Contacts reads the whole address book in its constructor, so building this view queries all
     * contacts even with search off.
     */
    Contacts contacts;
    /**
     * Suggestion height last worked out by onMeasure; 0 when the grid is hidden or has no rows.
     */
    int gridHeight = 0;

    public ContactAutoCompleteView(Context context, boolean enableSearch){
        super(context);

        _enableSearch = enableSearch;
        contacts = new Contacts(context);
        _editText = new EditText(context);
        _editText.setGravity(Gravity.CENTER_VERTICAL);

        if (enableSearch) {
            _editText.setHint(R.string.signin_emailAddress_hint);
            _editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            _editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    _intellisenseGridView.setVisibility(View.INVISIBLE);
                    Log.d("DEBUG", "BEFORE TEXT EDIT");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d("DEBUG", "DURING TEXT EDIT");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("DEBUG", "AFTER TEXT EDIT");

                    // An empty string matches every contact with an email, so deleting all text
                    // loads the full list but leaves the grid hidden.
                    ArrayList<ContactItem> contactList = contacts.searchContacts(s.toString());
                    _intellisenseDSH.setData(contactList);
                    _intellisenseGridView.reloadData();
                    requestLayout();

                    if (s.length() > 0) {
                        _intellisenseGridView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        addView(_editText);

        if (_enableSearch) {
            _intellisenseGridView = new IGGridView(context);
            _intellisenseGridView.headerHeight = 0;
            _intellisenseGridView.rowSeparatorHeight = 0;
            _intellisenseGridView.rowSeparatorColor = AppThemeHelper.currentTheme().secondaryItemTitleColor();
            _intellisenseGridView.rowHeight = (int) (35 * StyleSettingsHelper.helper.density);
            _intellisenseGridView.selectionType = IGGridViewSelectionType.Cell;
            _intellisenseGridView.setVisibility(View.INVISIBLE);

            GradientDrawable border = new GradientDrawable();
            border.setColor(AppThemeHelper.currentTheme().itemColor());
            border.setStroke(1, AppThemeHelper.currentTheme().secondaryMainItemColor());
            _intellisenseGridView.setBackground(border);

            _intellisenseDSH = new IGGridViewDatasourceHelper();
            _intellisenseDSH.autoGenerateColumns = false;
            _intellisenseDSH.getColumnDefinitions().add(new SharingIntellisenseColumn("col"));

            _intellisenseGridView.setDataSource(_intellisenseDSH);
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener){
        _editText.setOnFocusChangeListener(listener);
    }

    public void setTheme(Typeface tf, float fontSize){
        _editText.setTypeface(tf);
        _editText.setTextSize(fontSize);
        _editText.setTextColor(AppThemeHelper.currentTheme().itemTitleColor());
    }

    public void setHint(int hint){
        _editText.setHint(hint);
    }
    public String getHint(){
        return _editText.getHint().toString();
    }

    public void setCellSelectionListener(IGGridView.OnCellSelectingEventListener listener){
        if (_enableSearch) {
            _intellisenseGridView.cellSelectingListener = listener;
        }
    }

    public void clear(){
        // With search on, this setText fires the watcher, which loads every contact with an email
        // for the empty text. The lines below then hide the grid and replace that list with an
        // empty one, so they must come after it.
        _editText.setText("");
        if (_enableSearch) {
            _intellisenseGridView.setVisibility(View.INVISIBLE);
            _intellisenseDSH.setData(new ArrayList<ContactItem>());
            _intellisenseGridView.reloadData();
            requestLayout();
        }
    }

    public String getText(){
        return _editText.getText().toString();
    }

    public void setText(String text){
        _editText.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = (int) (8 * StyleSettingsHelper.helper.density);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int top = 0;

        int editTextHeight = (int) (30 * StyleSettingsHelper.helper.density);
        // The edit field starts padding px in from the left and gets padding px of extra height.
        measureView(_editText, padding, top, width, editTextHeight + padding);
        top += editTextHeight + padding;

        if (_enableSearch) {
            gridHeight = 0;
            if (shouldShowGrid()) {
                // More than three matches show three and a half rows. With rowHeight 70 (density
                // 2) that is 245 px, while two matches give 140 px.
                gridHeight = _intellisenseDSH.getData().size() > 3 ? (int) (_intellisenseGridView.rowHeight * 3.5) : _intellisenseDSH.getData().size() * _intellisenseGridView.rowHeight;

            }
        }

        // The reported height covers only the edit field; the grid height is kept in gridHeight
        // for getGridHeight.
        int heightMeasure = MeasureSpec.makeMeasureSpec(top, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasure);
    }


    /**
     * True only when search is on, there are results and the watcher has made the grid visible.
     */
    public boolean shouldShowGrid(){
        return _enableSearch && _intellisenseDSH.getData() != null && _intellisenseDSH.getData().size() > 0 && _intellisenseGridView.getVisibility() == View.VISIBLE;
    }

    public int getGridHeight(){
        return gridHeight;
    }
}
