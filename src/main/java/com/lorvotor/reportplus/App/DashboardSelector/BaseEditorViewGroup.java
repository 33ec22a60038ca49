/*
 * Base dialog content for editing a list of strings tied to a DashboardResourceObject: a title, a
 * description, a text editor with an Add button, and a grid listing the entries. Subclasses supply
 * the list, hint, description, icon key and column count, and the add, save and setup behaviour,
 * by overriding hook methods. The constructor calls setup() first, then builds the views, binds
 * getData() to the grid helper and ends with viewWillAppear(). Removing a cell edits the list from
 * getData(), reloads the grid and sets isDirty. close() dismisses the dialog through DialogManager
 * and then notifies the delegate.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.controls.Grid.IGGridViewSingleFieldMultiColumnDataSourceHelper;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.UI.Controls.TaggedEditTextView;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class BaseEditorViewGroup extends DialogContentViewGroupBase
{
    /**
     * Notified through editorDialogClosed() each time close() runs, after the dialog has been
     * dismissed.
     */
    EditorDialogClosedDelegate _delegate;
    DashboardResourceObject _resource;

    TextView _titleLabel;
    TextView _descriptionLabel;
    public TaggedEditTextView _editor;
    Button _addButton;
    public IGGridView _gridView;
    IGGridViewSingleFieldMultiColumnDataSourceHelper _dsh;
    /**
     * Starts false and is set true by removeCellAtPath; this class never resets it.
     */
    public boolean isDirty;

    public BaseEditorViewGroup(Context context, DashboardResourceObject resource, EditorDialogClosedDelegate delegate )
    {
        super(context);

        _delegate = delegate;
        _resource = resource;

        isDirty = false;

        // setup() runs inside this superclass constructor, before any child view exists and, in a
        // subclass, before that subclass's own field initializers have run, so an override can
        // rely on neither.
        setup();

        this.setBackgroundColor(AppThemeHelper.currentTheme().mainBackgroundColor());

        _titleLabel = new TextView(getContext());
        _titleLabel.setBackgroundColor(Color.TRANSPARENT);
        _titleLabel.setTextColor(AppThemeHelper.currentTheme().mainTitleColor());
        _titleLabel.setTextSize(20);
        _titleLabel.setTypeface(AppThemeHelper.currentTheme().boldFontName());
        _titleLabel.setText(_resource.title);
        this.addView(_titleLabel);

        _descriptionLabel = new TextView(getContext());
        // The text comes from the subclass's getDescriptionResourceId(); the base value is -1.
        _descriptionLabel.setText(getDescriptionResourceId());
        _descriptionLabel.setBackgroundColor(Color.TRANSPARENT);
        _descriptionLabel.setTextColor(AppThemeHelper.currentTheme().mainTitleColor());
        _descriptionLabel.setTextSize(14);
        _descriptionLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        this.addView(_descriptionLabel);

        // Create the editor with the subclass's hint text
        _editor = new TaggedEditTextView(this.getContext(), getHintResourceId(), false);
        // Adjust the colors
        _editor.setBackgroundColor(AppThemeHelper.currentTheme().itemColor());
        // Adjust the font size
        _editor.setFont(AppThemeHelper.currentTheme().defaultFontName(), 14);
        // Add the typed entry when the editor loses focus
        _editor._searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Losing focus calls add() just as the Add button does, so a subclass's add() is
            // reached from both paths.
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    add();
                }

            }
        });

        this.addView(_editor);

        // createEditorButton already adds the button to this group, so it is not added again here.
        _addButton = createEditorButton(R.string.add, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                add();
            }
        });

        _gridView = new IGGridView(getContext());
        _gridView.setBackgroundColor(Color.TRANSPARENT);
        // Headers, row separators and selection are all turned off, so the grid shows only the
        // entry cells.
        _gridView.rowSeparatorHeight = 0;
        _gridView.headerHeight = 0;
        _gridView.selectionType = IGGridViewSelectionType.None;
        this.addView(_gridView);

        // Set up the grid view.
        EditorColumn col = new EditorColumn("self");
        // Each cell's remove action is routed back to removeCellAtPath, which edits the data list
        // and reloads the grid.
        col.delegate = new EditorCellDelegate()
        {
            @Override
            public void removeCell(IGCellPath path) {
                removeCellAtPath(path);
            }
        };
        // The icon key comes from the subclass; the base returns an empty string.
        col.iconKey = getIconKey();

        _dsh = new IGGridViewSingleFieldMultiColumnDataSourceHelper(col);

        // Column count comes from the subclass; the base value is 1.
        _dsh.numberOfColumns = getNumberOfColumns();

        //This is the setter for the data source which is responsible for populating any of the cells handled by the helper.
        _dsh.setData(getData());
        _gridView.setDataSource(_dsh);

        // viewWillAppear() runs last, once every child exists and the grid is bound to its data.
        viewWillAppear();
    }

    /**
     * Marks the editor dirty, removes the entry at the path from the list that getData() returns,
     * then invalidates the helper and reloads the grid before calling the cellRemoved() hook.
     */
    public void removeCellAtPath(IGCellPath path)
    {
        isDirty = true;
        ArrayList<String> data = getData();

        // The grid path is passed through the helper's normalizePath before its rowIndex is used
        // as a position in the data list.
        path = _dsh.normalizePath(path);

        // rowIndex is an int, so ArrayList.remove(int) removes by position, not by value; an index
        // outside the list throws IndexOutOfBoundsException.
        data.remove(path.rowIndex);
        _dsh.invalidateData();
        _gridView.updateData();

        cellRemoved();
    }

    /**
     * Called after a cell has been removed; subclasses may override.
     */
    public void cellRemoved() {}

    /**
     * Builds a flat button whose text and background colors change while pressed, and adds it to
     * this group before returning it.
     */
    private Button createEditorButton(int resourceId, OnClickListener clickListener)
    {
        Button b = new Button(this.getContext());
        b.setText(resourceId);
        b.setOnClickListener(clickListener);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setTypeface(AppTheme.resolveBoldFont());
        b.setTextSize(16);
        b.setPadding(5, 0, 5, 0);
        b.setGravity(Gravity.CENTER);
        // The pressed entry must come before the empty state set, because a ColorStateList uses
        // the first matching entry and the empty set matches every state.
        ColorStateList textColors = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        },
                new int[]{
                        AppTheme.primaryBackgroundColor(),
                        AppThemeHelper.currentTheme().activeTitleColor()
                });
        b.setTextColor(textColors);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Same ordering rule: StateListDrawable picks the first matching state, so the catch-all
        // entry is added last.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRectDrawableForColor(AppTheme.accentColor()));
        stateListDrawable.addState(new int[]{}, createRectDrawableForColor(AppThemeHelper.currentTheme().activeColor()));
        b.setBackground(stateListDrawable);

        addView(b);

        return b;
    }

    public void viewWillAppear()
    {
    }

    public DashboardResourceObject getResource()
    {
        return _resource;
    }

    /**
     * The dialog is dismissed before the delegate is told; the delegate passed to the constructor
     * must not be null.
     */
    public void close()
    {
        DialogManager.closeDialog();
        _delegate.editorDialogClosed();
    }

    /**
     * Cancelling only closes; nothing is saved.
     */
    public void cancel()
    {
        close();
    }

    /**
     * Empty hooks for subclasses: save() runs from the Save button, add() from the Add button and
     * when the editor loses focus, and setup() from the constructor.
     */
    public void save()
    {
        return;
    }

    public void add()
    {
        return;
    }

    public void setup()
    {
        return;
    }

    /**
     * Reloads the grid after a subclass has changed the data list itself, using the same
     * invalidate-then-update order as removeCellAtPath.
     */
    public void refreshGrid()
    {
        _dsh.invalidateData();
        _gridView.updateData();
    }

    public void hideKeyboard()
    {
        // Clear the focus
        _editor.clearFocus();
        // Now shut the keyboard
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view group's window token, so the view must be attached to a window for the
        // keyboard to be hidden.
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Forces the keyboard up with SHOW_FORCED and then gives the editor focus; when the system
        // service is unavailable neither step happens.
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            _editor.requestFocus();
        }
    }

    public String getIconKey() {return "";}

    /**
     * Returns a plain filled rectangle in one color, drawn to whatever bounds the button gives its
     * background.
     */
    private static Drawable createRectDrawableForColor(int color)
    {
        RectShape rectShape = new RectShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    // Overrides
    public int getDescriptionResourceId()
    {
        return -1;
    }
    public int getHintResourceId() {return -1;}
    public int getNumberOfColumns() { return 1;}
    /**
     * The base list is null; subclasses return the list that the grid shows and removeCellAtPath
     * edits.
     */
    public ArrayList<String> getData() { return null;}


    /**
     * Save and Cancel buttons for the dialog, in that order, built with the base class's
     * createButton.
     */
    @Override
    protected ArrayList<Button> makeButtons()
    {
        ArrayList<Button> buttons = new ArrayList<>();
        buttons.add(createButton(R.string.dialogMgr_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        }));

        buttons.add(createButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        }));

        return buttons;
    }

    /**
     * Stacks the children top to bottom inside a 10dp margin: title, description, the editor with
     * the Add button on its right, then the grid, which takes all remaining height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to containerActualHeight from the dialog base rather than the height
        // the parent offers.
        int height = MeasureSpec.makeMeasureSpec(this.containerActualHeight, MeasureSpec.EXACTLY);
        this.setMeasuredDimension(widthMeasureSpec, height);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = this.containerActualHeight;

        int margin = (int)(10 * StyleSettingsHelper.helper.density);
        int drawableWidth = width - margin * 2;
        int currentHeight = 0;

        // Title and description are measured unconstrained first, so their natural heights decide
        // how far each following row is pushed down.
        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        _titleLabel.measure(measureSpec, measureSpec);
        measureView(_titleLabel, margin, currentHeight, drawableWidth, _titleLabel.getMeasuredHeight());
        currentHeight += _titleLabel.getMeasuredHeight() + margin / 2;

        _descriptionLabel.measure(measureSpec, measureSpec);
        measureView(_descriptionLabel, margin, currentHeight, drawableWidth, _descriptionLabel.getMeasuredHeight());
        currentHeight += _descriptionLabel.getMeasuredHeight() + margin;

        int buttonHeight = _addButton.getMeasuredHeight();
        int buttonWidth = _addButton.getMeasuredWidth();
        // With density 2 and width 400, margin is 20 and drawableWidth 360; an 80-wide button
        // leaves a 260-wide editor at x 20, and the button goes at x 300, ending at 380, one
        // margin from the right edge.
        int editorWidth = drawableWidth - buttonWidth - margin;

        measureView(_addButton, editorWidth + 2 * margin, currentHeight, buttonWidth, buttonHeight);

        // A height spec of 0 is UNSPECIFIED with size 0, so the editor picks its own height at the
        // exact editor width.
        _editor.measure(MeasureSpec.makeMeasureSpec(editorWidth, MeasureSpec.EXACTLY), 0);
        measureView(_editor, margin, currentHeight, editorWidth, _editor.getMeasuredHeight());
        currentHeight += _editor.getMeasuredHeight() + margin;

        // The grid spans the full width without side margins and fills what is left above a bottom
        // margin; rows are 80% of the button height, so a 50-pixel button gives 40-pixel rows.
        int gridHeight = height - currentHeight - margin;
        _gridView.rowHeight = (int)(buttonHeight * 0.8f);
        _gridView.columnSpacing = _gridView.rowSpacing = margin;
        measureView(_gridView, 0, currentHeight, width, gridHeight);
    }
}
