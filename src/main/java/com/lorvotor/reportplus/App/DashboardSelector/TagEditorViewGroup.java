/*
 * Configures the shared editor dialog for a dashboard's tags, supplying its header, description,
 * hint, icon and a two-column grid over a working list of tags. setup copies the dashboard's tags,
 * add appends the search box text when it is new, and save writes the list back through
 * DashboardProvider only if a tag was added, then closes. setup must run before getData or add,
 * since _tags is null until then.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.UI.Repository.DashboardProvider;

import java.util.ArrayList;

public class TagEditorViewGroup extends BaseEditorViewGroup {
    ArrayList<String> _tags;

    public TagEditorViewGroup(Context context, DashboardResourceObject resource, EditorDialogClosedDelegate delegate) {
        super(context, resource, delegate);
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.TagIt;
    }

    @Override
    public int getDescriptionResourceId() {
        return R.string.TagDescrip;
    }

    @Override
    public int getHintResourceId() {
        return R.string.AddTag;
    }

    @Override
    public String getIconKey() {
        return "Tag";
    }

    @Override
    public int getNumberOfColumns() {
        return 2;
    }

    @Override
    public ArrayList<String> getData() {
        return _tags;
    }

    @Override
    public void setup() {
        DashboardTableObject dashboard = (DashboardTableObject) this.getResource();
        // A copy, so added tags stay out of the dashboard until save stores them.
        this._tags = new ArrayList<>(dashboard.getTagIds());
    }

    @Override
    public void viewWillAppear() {
        showKeyboard();
    }

    @Override
    public void add() {
        String addTag = _editor._searchBox.getText().toString();
        // The box is cleared even when its text is rejected as empty or a duplicate; duplicates
        // are found by exact, case-sensitive string equality.
        _editor._searchBox.setText("");

        if (addTag.length() > 0 && !this._tags.contains(addTag)) {
            this.isDirty = true;
            this._tags.add(addTag);
            this.refreshGrid();
        }
    }

    @Override
    public void save() {
        if (isDirty) {
            DashboardTableObject dashboard = (DashboardTableObject) this.getResource();
            DashboardProvider.setTags(dashboard, _tags);
        }

        this.close();
    }
}
