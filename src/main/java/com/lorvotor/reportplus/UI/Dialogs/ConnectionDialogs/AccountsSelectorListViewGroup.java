/*
 * Shows a list of accounts as a one-column grid inside a dialog, lets the user pick one by alias,
 * and reports the held alias through OnValueChanged when the dialog is popped. The constructor
 * fills the grid from the given list and marks the row whose alias matches the starting selection,
 * ignoring case. Picking a row, adding an account through the extra button, or renaming the held
 * account through a row's edit button all replace one held alias field, and only the first two
 * call DialogManager.pop(). Each cell shows selection with an accent strip on its left rather than
 * a background color.
 */
package com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.controls.Grid.IGRowPath;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs.AccountEditingViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountsSelectorListViewGroup extends DialogContentViewGroupBase
{
    /**
     * Holds the single column definition and the account list, and resolves a grid row back to its
     * AccountTableObject for both the row listener and the cells.
     */
    private IGGridViewDatasourceHelper _dsh;
    /**
     * The list passed in; grid row indexes are its indexes, which the alias search relies on when
     * marking or unmarking a row.
     */
    private List<AccountTableObject> _list;
    private IGGridView _gridView;
    private OnValueChanged _changed;
    /**
     * Alias held as the selection; replaced by a row pick, a newly added account or a rename of
     * the held account, and read in onPopped. May be null or empty, in which case no row is marked
     * at start.
     */
    private String _selectedObjectName;
    /**
     * Raised only around a programmatic deselect so that the row listener ignores any event it
     * causes.
     */
    private boolean suspendRowSelectedEvent = false;

    public AccountsSelectorListViewGroup(Context context, String selectedObject, List<AccountTableObject> list, OnValueChanged changed)
    {
        super(context);
        this._selectedObjectName = selectedObject;
        this._list = list;

        this._gridView = new IGGridView(context);
        // Zero header height hides the column header, leaving only account rows; row and separator
        // sizes scale with density, so at density 2.0 rows are 80 px with 2 px separators.
        this._gridView.headerHeight = 0;
        this._gridView.rowHeight = (int)(40 * StyleSettingsHelper.helper.density);
        this._gridView.rowSeparatorHeight = (int)(1 * StyleSettingsHelper.helper.density);
        this._gridView.rowSeparatorColor = AppTheme.outlineColor();
        this._gridView.setBackgroundColor(Color.TRANSPARENT);
        this._gridView.selectionType = IGGridViewSelectionType.Row;
        this.addView(this._gridView);

        this._dsh = new IGGridViewDatasourceHelper();
        // Columns are not generated from the object's fields; the single AccountsColumn builds
        // every cell from the whole row object.
        this._dsh.autoGenerateColumns = false;

        AccountsColumn column = new AccountsColumn("self");
        this._dsh.getColumnDefinitions().add(column);

        this._dsh.setData(this._list);

        this._gridView.setDataSource(this._dsh);
        // The starting row is marked before the row listener is assigned, so this initial
        // selection cannot reach the handler that pops the dialog.
        markSelectedRow();

        this._gridView.rowSelectedListener = new IGGridView.OnRowSelectedEventListener()
        {
            @Override
            public void onRowSelected(IGGridView igGridView, IGRowPath igRowPath)
            {
                if(!suspendRowSelectedEvent)
                {
                    // The listener gives a row path while the helper resolves by cell path, so
                    // column 0 is added to look up the tapped row's account.
                    IGCellPath path = new IGCellPath(igRowPath.rowIndex, igRowPath.sectionIndex, 0);
                    AccountTableObject obj = (AccountTableObject) _dsh.resolveDataObjectForRow(path);
                    _selectedObjectName = obj.alias;
                    // Popping ends the pick; onPopped then hands the alias just stored to the
                    // callback.
                    DialogManager.pop();
                }
            }
        };

        this._changed = changed;
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.settings_selectAccount;
    }

    @Override
    protected ArrayList<Button> makeButtons()
    {
        // Keeps the base class's buttons and appends one that opens the account editor with no
        // account; only onAdded and onDeleted act on its outcome.
        ArrayList<Button> list = super.makeButtons();
        Button createNewButton = createButton(R.string.manageAccountsConfigurationViewGroup_button, new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AccountEditingViewGroup editingViewGroup = new AccountEditingViewGroup(getContext(),null);

                editingViewGroup.setOnAccountModified(new AccountEditingViewGroup.OnAccountModified()
                {
                    @Override
                    public void onCancelled() {}

                    @Override
                    public void onAdded(AccountTableObject obj)
                    {
                        // A newly added account becomes the held selection and the dialog is
                        // popped at once.
                        _selectedObjectName = obj.alias;
                        DialogManager.pop();
                    }

                    @Override
                    public void onModified(AccountTableObject obj) {}

                    @Override
                    public void onDeleted(AccountTableObject obj) {
                        // The deleted account's row is deselected without triggering the pick
                        // handler; the held alias stays as it was.
                        unMarkSelectedRow(obj);
                    }
                });

                DialogManager.push(editingViewGroup);
            }
        });

        createNewButton.setTag(101);
        list.add(createNewButton);

        return list;
    }

    @Override
    public void onPopped()
    {
        // No callback is made when none was given.
        if (_changed != null)
        {
            this._changed.onValueChanged(this._selectedObjectName);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from the base class's containerActualHeight rather than the height spec;
        // the grid fills the full width and that height from the top-left corner.
        int height = containerActualHeight;

        this.measureView(this._gridView, 0, 0, width, height);
        setMeasuredDimension(width, height);
    }

    private void markSelectedRow()
    {
        // Returning early on null or empty also keeps findIndexOfTableObject from being called
        // with null, since it calls equalsIgnoreCase on its argument.
        if(this._selectedObjectName == null || this._selectedObjectName.isEmpty()) return;
        int indexOfSelectedObj = this.findIndexOfTableObject(this._selectedObjectName);
        if(indexOfSelectedObj != -1){
            IGRowPath selectedRowPath = new IGRowPath(indexOfSelectedObj, 0);
            this._gridView.selectRowAtPath(selectedRowPath, false);
        }
    }

    /**
     * Linear scan returning the index of the first account whose alias matches ignoring case, or
     * -1; for example "sales" finds an account aliased "Sales". The argument must not be null,
     * while a null alias in the list never matches.
     */
    private int findIndexOfTableObject(String objectValue)
    {
        int indexOfSelectedObject = -1;
        for (int i = 0; i < _list.size(); i++) {
            String tableObjectVal = _list.get(i).alias;
            if (objectValue.equalsIgnoreCase(tableObjectVal)) {
                indexOfSelectedObject = i;
                break;
            }

        }

        return indexOfSelectedObject;
    }

    /**
     * An account with a null or empty alias, or one whose alias is not in the list, leaves the
     * grid unchanged.
     */
    public void unMarkSelectedRow(AccountTableObject obj){
        String objectValue = obj.alias;
        if(objectValue == null || objectValue.isEmpty()) return;
        int indexOfSelectedObj = this.findIndexOfTableObject(objectValue);
        if(indexOfSelectedObj != -1){
            IGRowPath selectedRowPath = new IGRowPath(indexOfSelectedObj, 0);
            // The flag is lowered right after the call, so only an event raised by this deselect
            // skips setting the alias and popping.
            this.suspendRowSelectedEvent = true;
            this._gridView.deselectRowAtPath(selectedRowPath, false);
            this.suspendRowSelectedEvent = false;
        }
    }

    public class AccountsCell extends IGGridViewCell
    {

        Button _editButton;
        /**
         * Account of the row this cell shows, replaced each time getCell binds the cell to a row;
         * the edit button reads it on click.
         */
        AccountTableObject _accountToUpdate;
        View _selectionIndicator;

        public void setAccountToUpdate(AccountTableObject accountToUpdate) {
            this._accountToUpdate = accountToUpdate;
        }

        public AccountsCell(final Context context, String styleKey) {
            super(context, styleKey);

            _editButton = AppTheme.createDialogButton(context,
                    StyleSettingsHelper.resolveStringFromResourceId(R.string.edit),
                    (int) AppTheme.dialogMenuItemsSize(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Captured before the editor opens, so onModified can compare the
                            // alias as it was against the held selection even after the editor
                            // changes it.
                            final String oldAlias = _accountToUpdate.alias;
                            AccountEditingViewGroup editingViewGroup = new AccountEditingViewGroup(getContext(), _accountToUpdate, false);
                            editingViewGroup.setOnAccountModified(new AccountEditingViewGroup.OnAccountModified()
                            {
                                @Override
                                public void onCancelled() {}

                                @Override
                                public void onAdded(AccountTableObject obj) {}

                                @Override
                                public void onModified(AccountTableObject obj)
                                {
                                    // The row's object was saved in place: a renamed selection
                                    // keeps its new alias, and the rows show the new text.
                                    if (oldAlias.equalsIgnoreCase(_selectedObjectName))
                                    {
                                        _selectedObjectName = obj.alias;
                                    }
                                    _gridView.reloadData();
                                }

                                @Override
                                public void onDeleted(AccountTableObject obj) {}
                            });
                            DialogManager.push(editingViewGroup);
                        }
                    });

            this.addView(_editButton);

            // Background highlight is turned off; the indicator strip coloured in onSelected shows
            // the selection instead.
            this.selectedBackgroundColor = Color.TRANSPARENT;
            textLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textLabel.setTypeface(AppTheme.resolveFont());
            textLabel.setTextColor(AppTheme.primaryTextColor());
            textLabel.setTextSize(AppTheme.dialogMenuItemsSize());

            // Create cell selection indicator view
            this._selectionIndicator = new View(context);
            this.addView(this._selectionIndicator);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Example at density 2.0 with a width spec of 400: the strip is 10, the separator 10,
            // and width is 380. The label gets 285 and starts at 30. The edit button starts at 315
            // with width 81 (85 minus 4).
            int selectionIndicatorWidth = (int)(5 * StyleSettingsHelper.helper.density);
            int separator= (int)(5 * StyleSettingsHelper.helper.density);
            int width = MeasureSpec.getSize(widthMeasureSpec) - (selectionIndicatorWidth + separator);
            int height = MeasureSpec.getSize(heightMeasureSpec);


            this.measureView(this._selectionIndicator, 0, 0, selectionIndicatorWidth, height);

            int widthMenuLabel = (int)(width * 0.75);
            int labelLeft = selectionIndicatorWidth * 2 + separator;
            // Uses the full spec width rather than the reduced width, so the button takes exactly
            // what remains right of the label.
            int widthMenuButton = (MeasureSpec.getSize(widthMeasureSpec) - (labelLeft + widthMenuLabel));
            this.measureView(this.textLabel, labelLeft, 0, widthMenuLabel, height);
            // The 4-pixel top inset and the 4-pixel cuts to width and height are raw pixels, not
            // scaled by density.
            this.measureView(this._editButton, labelLeft + widthMenuLabel, 4, widthMenuButton - 4, height - 4);
        }

        @Override
        public void onSelected()
        {
            super.onSelected();
            // onUnselected resets the strip to transparent, so only a selected row shows the
            // accent colour.
            _selectionIndicator.setBackgroundColor(AppTheme.accentColor());
        }

        @Override
        public void onUnselected() {
            super.onUnselected();
            _selectionIndicator.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public class AccountsColumn extends IGGridViewColumnDefinition
    {
        public AccountsColumn(String fieldName) {
            super(fieldName);
        }

        @Override
        public IGGridViewCell getCell(IGGridView sender, IGCellPath path, IGGridViewDatasourceHelper helper)
        {
            // Cells are recycled under the "Cell" identifier; a new one is built only when none is
            // returned.
            AccountsCell cell = (AccountsCell)sender.dequeueReusableCellWithIdentifier("Cell");

            if (cell == null)
            {
                cell = new AccountsCell(sender.getContext(), "Cell");
            }
            Object data = helper.resolveDataObjectForRow(path);
            // Binding on every call matters because a reused cell still holds its previous row's
            // account, which the edit button would otherwise open.
            cell.setAccountToUpdate((AccountTableObject) data);
            cell.textLabel.setText(((AccountTableObject)data).alias);
            return cell;
        }
    }

    /**
     * Receives the alias held when the dialog is popped. This can be the original account's alias,
     * as last saved, if no row was picked.
     */
    public interface OnValueChanged{
        public void onValueChanged(String newValue);
    }
}
