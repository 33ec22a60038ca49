package com.lorvotor.reportplus.Export;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;

import java.util.List;

/**
 * Spinner adapter over a list of labels; each item is its label string.
 */
public class LabeledSpinnerAdapter extends BaseAdapter {
    List<String> _items;

    public LabeledSpinnerAdapter(List<String> items) {
        _items = items;
    }

    /**
     * Position of the first item equal to value, or defaultIndex when none is.
     */
    public int getIndexByString(String value, int defaultIndex) {
        int index = _items.indexOf(value);
        return index == -1 ? defaultIndex : index;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public Object getItem(int position) {
        return _items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : AppTheme.createDialogLabel(parent.getContext(), "");
        view.setText(_items.get(position));
        return view;
    }
}
