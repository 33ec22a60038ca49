/*
 * Shows entered values as Tag chips flowing in rows ahead of a contact search box. add appends a
 * chip unless its text is already present, and each chip's close button removes it from both _tags
 * and the view tree. onMeasure wraps chips at the padded width, then fits the search box after the
 * last chip or starts a new row for it.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.TransformerUtils;

public class TaggedEditTextView extends ImprovedViewGroup {
    Context context;
    public ContactAutoCompleteView  _searchBox;
    /**
     * Holds the chips in insertion order; add and the close handler keep it in step with the child
     * views, and onMeasure walks this list rather than the children.
     */
    ArrayList<Tag> _tags;
    private boolean searchContacts = false;

    /**
     * Used only for chips created after setFont; existing chips keep their earlier font.
     */
    Typeface _typeface = AppThemeHelper.currentTheme().defaultFontName();
    Float _fontSize = 14f;

    public TaggedEditTextView(Context context, int editHindID, boolean searchContacts) {
        super(context);
        this.context = context;
        _searchBox = new ContactAutoCompleteView(context, searchContacts);
        _searchBox.setHint(editHindID);
        addView(_searchBox);
        _tags = new ArrayList<>();
    }

    public boolean add(String s){
        // The chip and its close handler are built before the duplicate check; for a string
        // already present the chip is dropped and add returns false.
        final Tag newTag = new Tag(context, s);
        newTag.setFont(_typeface, _fontSize);
        newTag._closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                _tags.remove(newTag);
                removeView(newTag);
                forceLayout();
            }
        });
        boolean success=false;
        // Matching is exact string equality, so "x" and "X" count as separate tags.
        if (!getTags().contains(s)) {
            _tags.add(newTag);
            addView(newTag);
            success = true;
        }

        return success;
    }

    public ArrayList<String> getTags() {
        // invokerTransformer calls Tag.getText by reflection, so renaming that method fails only
        // at run time.
        return new ArrayList<>(CollectionUtils.collect(_tags, TransformerUtils.invokerTransformer("getText")));
    }

    public int getTagSize() {
        return _tags.size();
    }

    public void setFont(Typeface tf, float fontSize ){
        _typeface = tf;
        _fontSize = fontSize;
        _searchBox.setTheme(tf, fontSize);
    }

    public String getText(){
        return _searchBox.getText();
    }

    public String getCellEmail(IGGridViewCell cell){
        return ((SharingIntellisenseCell) cell)._info.email;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int padding = (int)(5 * StyleSettingsHelper.helper.density);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int boundaryWidth = width - padding*2;
        int top = padding;
        int left = padding;
        for (Tag tag : _tags) {
            tag.measure(0,0); //size for contents
            int tagWidth = tag.getMeasuredWidth();
            int tagHeight = tag.getMeasuredHeight();
            // left != padding keeps an oversized chip on the current row when it is first in that
            // row. Example: with boundary 290 and left 200, a 100 px chip wraps to a new row.
            if (tagWidth+left > boundaryWidth && left != padding) {
                top += tagHeight + padding;
                left = padding;
            }

            measureView(tag, left, top, tagWidth, tagHeight);
            left += tagWidth + padding;
        }

        //if our searcher isnt start on a fresh row and we cant start on the current line,
        //then move to the next line
        int textBoxWidth = StyleSettingsHelper.resolveWidthForText(_searchBox.getHint(), _fontSize, _typeface, padding);
        // The wrap step uses the first chip's height as the row height.
        if ( !_tags.isEmpty() && left + textBoxWidth > boundaryWidth) {
            top += _tags.get(0).getMeasuredHeight();
            left = padding;
        }

        int searcherMs = MeasureSpec.makeMeasureSpec(boundaryWidth - left, MeasureSpec.EXACTLY);
        _searchBox.measure(searcherMs, 0);

        measureView(_searchBox, left, top, width - padding - left, _searchBox.getMeasuredHeight());
        int ms = MeasureSpec.makeMeasureSpec(top + _searchBox.getMeasuredHeight() + padding , MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, ms);
    }
}
