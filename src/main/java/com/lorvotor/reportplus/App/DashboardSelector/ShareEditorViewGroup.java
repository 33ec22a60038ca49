/*
 * Dialog content that lets the signed-in user share a dashboard resource by typing email
 * addresses, pick a permission for the new invitees, and change or remove the permissions of
 * people already sharing it. The constructor puts one head row at the front of the existing-user
 * list: the current user, or the owner when the user is not the owner. That list then feeds a
 * sectioned member grid, while typed addresses become tags through add(). A single overflow menu
 * serves both the new-invite picker and each row's picker, so its delegate is swapped before each
 * show. save() merges the kept existing users with the tags, hands them to DashboardProvider and
 * closes.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.UI.Controls.DropDownPicker;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuContainer;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuDelegate;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuItem;
import com.lorvotor.reportplus.UI.Controls.SearchBox;
import com.lorvotor.reportplus.UI.Controls.TaggedEditTextView;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Repository.DashboardProvider;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;

import java.util.ArrayList;
import java.util.List;

public class ShareEditorViewGroup extends DialogContentViewGroupBase implements SharingViewCallbackDelegate {
    /**
     * Number of people shown in the count label; the head row inserted by the constructor is not
     * counted.
     */
    int shareCount = 0;
    /**
     * Permission given to every newly tagged email on save; for a non-owner found in the list it
     * starts at that user's own permission.
     */
    SharePermission newSharePermission = SharePermission.SharingPermissionCanView;
    /**
     * isDirty decides whether save() sends anything; isOwner makes every permission menu option
     * available.
     */
    boolean isDirty = false, isOwner = false;
    /**
     * Strongest permission this user may hand out; lower enum ordinals are stronger, so a menu
     * offers an option only when this ordinal is less than or equal to the option's.
     */
    SharePermission maxPermission = SharePermission.SharingPermissionCanEdit;
    /**
     * Creator of the resource; non-owners get the localized owner suffix appended, and both the
     * head row and the exclusion in save() use that suffixed text.
     */
    String _owner;

    EditorDialogClosedDelegate _delegate;
    DashboardResourceObject _resource;
    List<RPShareResourceUserEntry> _existingUsers;
    RPShareResourceUserEntry _currentUser;
    TextView _titleLabel, _descriptionLabel;
    TaggedEditTextView _editor;
    TextView _shareWithLabel;
    TextView _shareCountLabel;
    SearchBox _messageEditor;
    OverflowMenuContainer _overflowContainer;
    DropDownPicker _permissionDropDown;
    IGGridView _gridView;
    CurrentlySharingDSH _dsh;


    public ShareEditorViewGroup(Context context, DashboardResourceObject resource, EditorDialogClosedDelegate delegate, List<RPShareResourceUserEntry> existingUsers) {
        super(context);

        setFocusable(true);
        setFocusableInTouchMode(true);

        _owner = resource.createdBy;
        _delegate = delegate;
        _resource = resource;
        _existingUsers = existingUsers;
        // Entry for the signed-in user, used to find them in the existing list and to decide
        // ownership.
        _currentUser = new RPShareResourceUserEntry(DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName);

        int index = _existingUsers.indexOf(_currentUser);
        // An empty creator is treated as meaning the current user owns the resource.
        isOwner = (_currentUser.emailAddress.equals(_owner) || _owner.isEmpty());

        if(!isOwner)
            _owner += " " + context.getString(R.string.owner);

        // A non-owner already in the list takes their listed entry, and that permission becomes
        // both the cap and the default for new invitees; the owner row goes on top. Otherwise the
        // current user's own entry goes on top, so either way the list gains exactly one head
        // entry and is never empty afterwards.
        if (!isOwner && !_existingUsers.isEmpty() && index >= 0) {
            _currentUser = _existingUsers.get(index);
            maxPermission = _currentUser.getSharePermission();
            newSharePermission = maxPermission;
            _existingUsers.add(0, new RPShareResourceUserEntry(_owner));
        } else {
            _existingUsers.add(0, _currentUser);
        }

        _titleLabel = new TextView(getContext());
        _titleLabel.setBackgroundColor(Color.TRANSPARENT);
        _titleLabel.setTextColor(AppThemeHelper.currentTheme().mainTitleColor());
        _titleLabel.setTextSize(20);
        _titleLabel.setTypeface(AppThemeHelper.currentTheme().boldFontName());
        _titleLabel.setText(_resource.title);
        addView(_titleLabel);

        _descriptionLabel = new TextView(getContext());
        _descriptionLabel.setText(getDescriptionResourceId());
        _descriptionLabel.setBackgroundColor(Color.TRANSPARENT);
        _descriptionLabel.setTextColor(AppThemeHelper.currentTheme().mainTitleColor());
        _descriptionLabel.setTextSize(14);
        _descriptionLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        addView(_descriptionLabel);

        setId(generateViewId());
        _editor = new TaggedEditTextView(getContext(), getHintResourceId(), true);
        _editor.setBackgroundColor(AppThemeHelper.currentTheme().itemColor());
        _editor.setFont(AppThemeHelper.currentTheme().defaultFontName(), 14);


        // Leaving the email box commits whatever was typed, so a half-typed address is not lost
        // when the user taps elsewhere.
        _editor._searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(!hasFocus)
                {
                    add();
                }
            }
        });
        _editor._searchBox.setCellSelectionListener(new IGGridView.OnCellSelectingEventListener() {
            @Override
            public IGCellPath onCellSelecting(IGGridView igGridView, IGCellPath igCellPath) {
                // Picking a suggestion fills the box with each of its emails and commits it at once.
                for (String email : _editor.getCellEmail((IGGridViewCell) igGridView.cellAtPath(igCellPath)).split(", ")) {
                    _editor._searchBox.setText(email);
                    add();
                }
                return null;
            }
        });

        addView(_editor);
        // The suggestion grid is added to this group rather than to the editor, so onMeasure can
        // place it under the editor row; it is brought to front at the end of the constructor so
        // views added later do not cover it.
        addView(_editor._searchBox._intellisenseGridView);

        _shareWithLabel = new TextView(getContext());
        _shareWithLabel.setText(R.string.Members);
        _shareWithLabel.setBackgroundColor(Color.TRANSPARENT);
        _shareWithLabel.setTextColor(AppThemeHelper.currentTheme().mainTitleColor());
        _shareWithLabel.setTextSize(14);
        _shareWithLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        addView(_shareWithLabel);

        _shareCountLabel = new TextView(context);
        if(_existingUsers != null)
            shareCount = _existingUsers.size() - 1;
        // The trailing arrow doubles as state: ▲ means the member grid is hidden and ▼ means it is
        // shown.
        _shareCountLabel.setText(shareCount + " " + context.getString(shareCount == 1 ? R.string.person : R.string.people) + "\u25B2");
        _shareCountLabel.setTextColor(AppTheme.actionableTextColor());
        _shareCountLabel.setBackgroundColor(Color.TRANSPARENT);
        _shareCountLabel.setTextSize(14);
        _shareCountLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        _shareCountLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the member list by swapping the last character; e.g. "2 people▲" becomes
                // "2 people▼" and the grid becomes visible, and a second tap reverses both.
                int length = _shareCountLabel.getText().length();
                String text = ((String) _shareCountLabel.getText()).substring(0, length - 1);

                if(_shareCountLabel.getText().charAt(length - 1) == '\u25BC') {
                    text += "\u25B2";
                    _gridView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    text += "\u25BC";
                    _gridView.setVisibility(View.VISIBLE);
                }
                _shareCountLabel.setText(text);
            }
        });
        addView(_shareCountLabel);

        _messageEditor = new SearchBox(getContext(), R.string.Message);
        _messageEditor.allowClearButton(false);
        _messageEditor.allowMultipleLines(true);
        _messageEditor.setBackgroundColor(AppThemeHelper.currentTheme().itemColor());
        _messageEditor.setFont(AppThemeHelper.currentTheme().defaultFontName(), 14);
        _messageEditor.setTextColor(AppThemeHelper.currentTheme().itemTitleColor());
        _messageEditor.setGravity(Gravity.TOP);
        addView(_messageEditor);

        _overflowContainer = new OverflowMenuContainer(context);
        // Handles choices from the new-invite picker: the item's tag string ("View", "Edit",
        // "Share") sets the permission for newly added emails, and the picker icon is updated to
        // match.
        final OverflowMenuDelegate newInviteDelegate = new OverflowMenuDelegate() {
            @Override
            public void itemSelected(String itemTitle, Object object) {
                if (itemTitle.equals("View")) {
                    newSharePermission = SharePermission.SharingPermissionCanView;
                } else if (itemTitle.equals("Edit")) {
                    newSharePermission = SharePermission.SharingPermissionCanEdit;
                } else if (itemTitle.equals("Share")) {
                    newSharePermission = SharePermission.SharingPermissionCanShare;
                }

                _permissionDropDown.setSelectedIcon(SharePermissionDropDownHelper.getPathIconString(newSharePermission));
            }
        };
        _overflowContainer.delegate = newInviteDelegate;

        _permissionDropDown = new DropDownPicker(context, SharePermissionDropDownHelper.getPathIconString(newSharePermission), true);
        _permissionDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // The per-row pickers replace the shared menu's delegate, so it is reset here
                // before every show.
                _overflowContainer.delegate = newInviteDelegate;

                // The container only has a parent after onPushed has attached it, so this click
                // relies on the dialog having been pushed.
                ImprovedViewGroup group = (ImprovedViewGroup) _overflowContainer.getParent();
                CGPoint anchor = group.getChildRelativeLocation(_permissionDropDown);
                ArrayList<OverflowMenuItem> items = new ArrayList<OverflowMenuItem>();

                // Options are limited to permissions no stronger than maxPermission; e.g. a
                // non-owner with CanShare (ordinal 1) gets View (2) and Share (1) but not Edit
                // (0).
                if (isOwner || maxPermission.ordinal() <= SharePermission.SharingPermissionCanView.ordinal())
                    items.add(new OverflowMenuItem(R.string.sharing_canview, "Eye", "View"));
                if (isOwner || maxPermission.ordinal() <= SharePermission.SharingPermissionCanShare.ordinal())
                    items.add(new OverflowMenuItem(R.string.sharing_canshare, "Share1", "Share"));
                if (isOwner || maxPermission.ordinal() <= SharePermission.SharingPermissionCanEdit.ordinal())
                    items.add(new OverflowMenuItem(R.string.sharing_canedit, "Edit", "Edit"));

                if (!items.isEmpty()) {
                    _overflowContainer.show(
                            items,
                            null,
                            new CGRect(anchor.x, anchor.y, _permissionDropDown.getWidth(), _permissionDropDown.getHeight()),
                            null);
                }
            }
        });

        initGrid();
        addView(_permissionDropDown);

        validateEmailsExist();

        _editor._searchBox._intellisenseGridView.bringToFront();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // Forces the soft keyboard open and focuses the tag editor, but only when the input
            // service is available.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            _editor.requestFocus();
        }

    }

    private void initGrid()
    {
        _gridView = new IGGridView(getContext());
        _gridView.headerHeight = 0;
        _gridView.rowHeight = 30;
        _gridView.rowSeparatorHeight = 1;
        _gridView.selectionType = IGGridViewSelectionType.None;
        _gridView.rowSeparatorColor = 0;
        _gridView.sectionHeaderHeight = 32;
        addView(_gridView);

        // Always true here because the constructor inserted a head entry; the single "self" column
        // renders each user row and reports picker taps back to this view through its delegate.
        if(!_existingUsers.isEmpty()) {
            _dsh = new CurrentlySharingDSH(getContext());
            _dsh.autoGenerateColumns = false;

            CurrentlySharingColumn col = new CurrentlySharingColumn("self");
            col.delegate = this;
            col.maxPermission = maxPermission;
            col.owner = _owner;
            _dsh.getColumnDefinitions().add(col);

            // Rows are grouped into sections by each entry's share permission.
            _dsh.sectionKey = "sharePermission";
            _dsh.setData(_existingUsers);

            _gridView.setDataSource(_dsh);
        }
        // Stays hidden until the count label is tapped.
        _gridView.setVisibility(View.INVISIBLE);
    }

    protected ArrayList<Button> makeButtons() {
        ArrayList<Button> buttons = new ArrayList<Button>();

        // Save commits pending input and sends changes, while Cancel only closes the popup and
        // discards edits.
        buttons.add(createButton(R.string.dialogMgr_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        }));

        buttons.add(createButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupHelper.closePopup();
            }
        }));

        return buttons;
    }

    @Override
    public void onPushed() {
        super.onPushed();

        // The overflow menu is attached four levels up so it can overlay the whole dialog;
        // onPopped detaches it again.
        ViewGroup group = (ViewGroup)getParent().getParent().getParent().getParent();
        group.addView(_overflowContainer);
    }

    @Override
    public void onPopped() {
        super.onPopped();

        ViewGroup group = (ViewGroup)_overflowContainer.getParent();
        group.removeView(_overflowContainer);
    }

    protected int getHeaderTextID() {
        return R.string.ShareIt;
    }
    public int getDescriptionResourceId() { return R.string.ShareDescrip; }
    public int getHintResourceId() { return R.string.emailPlaceholder; }
    public String getIconKey() {
        return "Share1";
    }

    /**
     * Creates the list on demand so callers never receive null.
     */
    public List<RPShareResourceUserEntry> getData() {
        if(_existingUsers == null)
            _existingUsers = new ArrayList<>();
        return _existingUsers;
    }

    public void refreshGrid(){
        // The data source is invalidated before the grid reloads so that edited permissions, which
        // are also the section key, are read again.
        _dsh.invalidateData();
        _gridView.updateData();
    }

    public void add ()
    {
        // The text is lowercased and the box cleared before validation, so even a rejected entry
        // leaves the box empty.
        final String email = _editor._searchBox.getText().toString().toLowerCase();
        _editor._searchBox.clear();

        // Only a non-empty, well-formed address not already among the existing users becomes a
        // tag; anything else is dropped without a message.
        if (email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches() && !_existingUsers.contains(new RPShareResourceUserEntry(email))) {

            // The signed-in user's own address, compared ignoring case, gets an alert instead of a
            // tag.
            if(DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName.equalsIgnoreCase(email))
            {
                PopupHelper.createAlert(null, StyleSettingsHelper.resolveStringFromResourceId(R.string.ShareWithSelf), StyleSettingsHelper.resolveStringFromResourceId(R.string.settings_errorTitle), StyleSettingsHelper.resolveStringFromResourceId(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupHelper.closePopup();
                    }
                });
                return;
            }

            isDirty = true;

            _editor.add(email);

        }
        validateEmailsExist();
    }

    private void validateEmailsExist(){
    }

    public void save()
    {
        // Commits any text still in the email box, so an address that was typed but not confirmed
        // is included.
        add();

        // Nothing is sent unless a tag was added or a row's permission was changed.
        if (isDirty) {
            ArrayList<RPShareResourceUserEntry> share = new ArrayList<RPShareResourceUserEntry>();
            for(RPShareResourceUserEntry user : _existingUsers) {
                // Keeps existing users except the owner row, entries marked RemoveAccess and, when
                // the current user is the owner, the current user's own head row.
                if((!isOwner || !user.equals(_currentUser)) && !user.emailAddress.equals(_owner) && user.getSharePermission() != SharePermission.SharingPermissionRemoveAccess) {
                    share.add(user);
                }
            }

            // New tags get the chosen invite permission; an email already kept from the existing
            // list keeps that entry and is not added twice.
            for(String email : _editor.getTags()) {
                RPShareResourceUserEntry user = new RPShareResourceUserEntry(email);
                user.setSharePermission(newSharePermission);

                if(!share.contains(user))
                    share.add(user);
            }
            DashboardProvider.setEmails(_resource,
                    share,
                    _messageEditor.getText());
        }

        // Closes whether or not anything was sent.
        close();
    }

    public void close()
    {
        // The dialog is closed first, and only then is the delegate notified.
        DialogManager.closeDialog();
        _delegate.editorDialogClosed();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The group always takes exactly containerActualHeight, whatever height its parent offers;
        // the children are then placed top to bottom with measureView.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(containerActualHeight, MeasureSpec.EXACTLY));

        // Spacing of 5 dp; e.g. at density 2 this is 10 px.
        int pad = (int) (5 * StyleSettingsHelper.helper.density);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = containerActualHeight;
        int width = parentWidth - pad * 2;
        int top = 0;
        int measureMode = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        _titleLabel.measure(measureMode, measureMode);
        measureView(_titleLabel, pad, top, width, _titleLabel.getMeasuredHeight());
        top += _titleLabel.getMeasuredHeight() + pad / 2;

        _descriptionLabel.measure(measureMode, measureMode);
        measureView(_descriptionLabel, pad, top, width, _descriptionLabel.getMeasuredHeight());
        top += _descriptionLabel.getMeasuredHeight() + pad;

        // The permission picker is measured as a 75 dp square (150 px at density 2) but is placed
        // right of the editor, with the search box's height plus two paddings.
        int size = (int)(75 * StyleSettingsHelper.helper.density);
        _permissionDropDown.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));

        // The editor gets the row width left after the picker and one gap between them.
        int editorWidth = width - size - pad;
        _editor.measure(MeasureSpec.makeMeasureSpec(editorWidth, MeasureSpec.EXACTLY), 0);
        measureView(_editor, pad, top, editorWidth, _editor.getMeasuredHeight());
        measureView(_permissionDropDown, editorWidth + pad * 2, top, size, _editor._searchBox.getMeasuredHeight() + pad * 2);
        top+= _editor.getMeasuredHeight();

        // The suggestion grid is laid out just under the editor only while it has suggestions to
        // show.
        if(_editor._searchBox.shouldShowGrid())
            measureView(_editor._searchBox._intellisenseGridView, _editor._searchBox.getLeft() + pad, top, _editor._searchBox.getWidth(), _editor._searchBox.getGridHeight());
        top += pad;

        // The member grid first takes all the height left below the editor row.
        int remainingSpace = viewHeight - top - pad;
        // Rows and section headers are 80% of the picker's measured height; e.g. 150 px gives 120
        // px.
        _gridView.rowHeight = _gridView.sectionHeaderHeight = (int)(_permissionDropDown.getMeasuredHeight() * 0.8f);
        _gridView.columnSpacing = _gridView.rowSpacing = pad;

        measureView(_gridView, 0, top, parentWidth, remainingSpace);

        _shareWithLabel.measure(measureMode, measureMode);
        _shareCountLabel.measure(measureMode, measureMode);

        // From the grid's top, the message box (only when tags exist) and then the member labels
        // are stacked, and the grid is pushed below them when anyone is shared.
        int initialTop = (int)_gridView.frame.y;
        int offset = pad;
        top = initialTop + offset;

        if(_editor.getTagSize() > 0) {
            // The message box is twice the search box's height, e.g. 40 px becomes 80 px, and is
            // laid out only once at least one email is tagged.
            int msgHeight = _editor._searchBox.getMeasuredHeight() * 2;
            measureView(_messageEditor, pad, top, width, msgHeight);
            offset += msgHeight + pad;
        }

        top = initialTop + offset;

        if(shareCount > 0) {
            // Label widths come from the text width divided by density, and the count label starts
            // right after the "Members" label.
            int amount = (int) (StyleSettingsHelper.resolveWidthForText(_shareWithLabel.getText().toString(),
                    _shareWithLabel.getTextSize(), _shareWithLabel.getTypeface(), pad) / StyleSettingsHelper.helper.density);

            measureView(_shareWithLabel, pad, top, amount, _shareWithLabel.getMeasuredHeight());

            amount = (int) (StyleSettingsHelper.resolveWidthForText(_shareCountLabel.getText().toString(),
                    _shareCountLabel.getTextSize(), _shareCountLabel.getTypeface(), pad) / StyleSettingsHelper.helper.density);
            measureView(_shareCountLabel, pad + (int) (StyleSettingsHelper.resolveWidthForText(_shareWithLabel.getText().toString(),
                    _shareWithLabel.getTextSize(), _shareWithLabel.getTypeface(), pad) / StyleSettingsHelper.helper.density), top, amount, _shareCountLabel.getMeasuredHeight());

            top += _shareWithLabel.getMeasuredHeight();
            // The grid keeps its x and width but now starts under the labels and fills down to one
            // padding above the bottom.
            measureView(_gridView, (int)_gridView.frame.x, top, (int)_gridView.frame.width, viewHeight - top - pad);
        }
        else {
            // With nobody shared the labels are hidden, so the grid cannot be toggled open.
            _shareCountLabel.setVisibility(View.INVISIBLE);
            _shareWithLabel.setVisibility(View.INVISIBLE);
        }

        // The shared overflow menu covers its whole parent so it can pop up anywhere in the
        // dialog.
        if(_overflowContainer.getParent() != null)
        {
            ImprovedViewGroup parent = (ImprovedViewGroup) _overflowContainer.getParent();
            parent.measureView(_overflowContainer, 0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
        }
    }

    /**
     * Opens the shared overflow menu for one member row. The delegate is replaced with one that
     * edits that row's entry, and the options are filtered like the invite picker's, plus
     * RemoveAccess, whose ordinal is highest, so it is always offered.
     */
    @Override
    public void SharingCellDropDownClicked(final CurrentlySharingCell shareCell)
    {
        _overflowContainer.delegate = new OverflowMenuDelegate() {
            @Override
            public void itemSelected(String itemTitle, Object object) {
                // The row's entry is found by its position in the list; every choice marks the
                // dialog dirty and refreshes the grid, even when the permission is unchanged.
                int index = _existingUsers.indexOf(shareCell._userEntry);
                if (itemTitle.equals("View")) {
                    setRPUserPermission(index, SharePermission.SharingPermissionCanView);
                }
                if (itemTitle.equals("Share")) {
                    setRPUserPermission(index, SharePermission.SharingPermissionCanShare);
                }
                if (itemTitle.equals("Edit")) {
                    setRPUserPermission(index, SharePermission.SharingPermissionCanEdit);
                }
                if (itemTitle.equals("RemoveAccess")){
                    setRPUserPermission(index, SharePermission.SharingPermissionRemoveAccess);
                }

                refreshGrid();

                isDirty = true;
            }
        };

        ImprovedViewGroup group = (ImprovedViewGroup) _overflowContainer.getParent();
        CGPoint anchor = group.getChildRelativeLocation(shareCell._dropDownPicker);
        ArrayList<OverflowMenuItem> items = new ArrayList<OverflowMenuItem>();

        if(isOwner || maxPermission.ordinal() <= SharePermission.SharingPermissionCanView.ordinal())
            items.add(new OverflowMenuItem(R.string.sharing_canview, "Eye", "View"));
        if(isOwner || maxPermission.ordinal() <= SharePermission.SharingPermissionCanShare.ordinal())
            items.add(new OverflowMenuItem(R.string.sharing_canshare, "Share1", "Share"));
        if(isOwner || maxPermission.ordinal() <= SharePermission.SharingPermissionCanEdit.ordinal())
            items.add(new OverflowMenuItem(R.string.sharing_canedit, "Edit", "Edit"));
        if(isOwner || maxPermission.ordinal() <= SharePermission.SharingPermissionRemoveAccess.ordinal())
            items.add(new OverflowMenuItem(R.string.sharing_removeaccess, "Close", "RemoveAccess"));

        if(!items.isEmpty()) {
            _overflowContainer.show(
                    items,
                    null,
                    new CGRect(anchor.x, anchor.y, shareCell._dropDownPicker.getWidth(), shareCell._dropDownPicker.getHeight()), null);
        }

    }

    /**
     * index must be a valid position in _existingUsers; the entry is changed in place, and
     * RemoveAccess entries stay listed until save() leaves them out.
     */
    public void setRPUserPermission(int index, SharePermission newPermission){
        RPShareResourceUserEntry user = _existingUsers.get(index);
        user.setSharePermission(newPermission);
        _existingUsers.set(index, user);
    }
}
