/*
 * Base for the body of one page in the stacked dialog. Subclasses call the create helpers, which
 * build themed controls and append them as children, and onMeasure stacks those children top to
 * bottom. createButton is the exception: it only builds a button and does not add it.
 * DialogPageViewGroup wraps a body in a scroll view and asks it for footer buttons through
 * makeButtons; the default is a single back button that calls DialogManager.pop. The stack
 * controller reaches the body through onPushed and onPopped, and onPopped passes the event on to
 * whatever listener setOnPopped stored.
 */
package com.lorvotor.reportplus.UI.Dialogs.DialogManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.Export.LabeledSpinnerAdapter;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.UI.Controls.DoubleLabelView;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Controls.LabeledSpinnerView;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogSubtextOptionViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public abstract class DialogContentViewGroupBase extends ImprovedViewGroup {
    public DialogContentViewGroupBase(Context context) {
        super(context);
    }

    /**
     * Returns -1 to mean no header; a subclass overrides this with a string resource ID to get a
     * title.
     */
    protected int getHeaderTextID() {
        return -1;
    }
    public String getHeaderText() {
        // Gives null when there is no ID, otherwise the resolved string; the stack controller
        // hands this value to DialogManager.setTitle on every push and pop.
        return getHeaderTextID() == -1 ? null : getResources().getString(getHeaderTextID());
    }

    // Event when we get popped off the top of the stack
    public interface OnPopped {
        void onPopped();
    }

    /**
     * Holds a single listener: setOnPopped replaces any earlier one, and when it is null onPopped
     * does nothing.
     */
    OnPopped _eventHandler;
    public void setOnPopped(OnPopped eventHandler)
    {
        _eventHandler = eventHandler;
    }
    /**
     * Runs through DialogPageViewGroup.onPopped when the controller removes this page's view,
     * either after the slide-out finishes or at once when no animation is used.
     */
    public void onPopped()
    {
        if (_eventHandler != null)
            _eventHandler.onPopped();
    }

    // Notify we have been pushed onto the top of the stack
    public void onPushed() {}

    /**
     * Builds the footer buttons with createButton rather than createMenuButton, so they are not
     * children of this body and the footer can add them itself. Overrides may return null or an
     * empty list, and then the footer shows nothing.
     */
    protected ArrayList<Button> makeButtons() {
        ArrayList<Button> ret = new ArrayList<>();
        Button b = createButton(R.string.dialogMgr_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top page through the static manager; if this was the only page, the
                // whole dialog closes.
                DialogManager.pop();
            }
        });
        ret.add(b);
        return ret;
    }

    /**
     * Written by DialogPageViewGroup on each measure as the page height minus the footer, so a
     * subclass can learn the visible body height.
     */
    public int containerActualHeight;
    @Override
    protected void onMeasure(int wMS, int hMS) {
        int widthMeasureSpec = View.MeasureSpec.getSize(wMS);
        int count = getChildCount();
        final int padding = (int) (10f * StyleSettingsHelper.helper.density);
        final int getPadding = (int) (20f * StyleSettingsHelper.helper.density);

        // An UNSPECIFIED spec lets buttons take their natural size and lets other children take
        // their natural height.
        int gp = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int _y = 0;

        int fullWidth = widthMeasureSpec - (padding * 2);

        // Children are stacked vertically; buttons are centred at a quarter over their natural width
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int curHeight;
            if (child instanceof Button) {
                child.measure(gp, gp);
                int curWidth = child.getMeasuredWidth();
                // Widens the button by a quarter and centres it: a natural width of 200 becomes
                // 250, and the button is placed at x = width/2 - 125.
                curWidth += (int) (curWidth * 0.25f);
                curHeight = child.getMeasuredHeight();

                measureView(child, widthMeasureSpec / 2 - curWidth / 2, _y, curWidth, curHeight);
            } else {
                // Non-button children are forced to the full padded width, and their height comes
                // from their own measure.
                child.measure(View.MeasureSpec.makeMeasureSpec(fullWidth, View.MeasureSpec.EXACTLY), gp);
                curHeight = child.getMeasuredHeight();
                measureView(child, padding, _y, fullWidth, curHeight);
            }
            // The gap is added after every child, including the last, so the total height ends
            // with one trailing gap.
            _y += (curHeight + getPadding);
        }

        // The reported height is at least the offered size; taller content grows past it, and the
        // enclosing ScrollView from DialogPageViewGroup then scrolls.
        super.onMeasure(wMS, View.MeasureSpec.makeMeasureSpec(Math.max(_y, View.MeasureSpec.getSize(hMS)), View.MeasureSpec.EXACTLY));
    }

    /**
     * Uses R.string.on and R.string.off as the switch labels; the next overload also defaults the
     * value to false.
     */
    public Switch createSwitch(int titleID, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, boolean defaultValue) {
        return createSwitch(titleID, R.string.on, R.string.off, onCheckedChangeListener, defaultValue);
    }

    public Switch createSwitch(int titleID, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        return createSwitch(titleID, R.string.on, R.string.off, onCheckedChangeListener, false);
    }

    /**
     * The themed switch is appended as the last child, so it lands below everything created before
     * it.
     */
    public Switch createSwitch(int titleID, int onButtonTextID, int offButtonTextID, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, boolean defaultValue) {
        Switch s = AppTheme.createSwitch(getContext(), titleID, onButtonTextID, offButtonTextID, onCheckedChangeListener, defaultValue);
        addView(s);
        return s;
    }

    /**
     * Appends a themed header label to mark a group of the controls that follow.
     */
    public TextView createGroupingTextView(int label) {
        TextView ret = AppTheme.createDialogHeaderLabel(getContext(), label);
        addView(ret);
        return ret;
    }
    /**
     * Same as above but with empty text, and the label is not returned.
     */
    public void createGroupingTextView() {
        TextView ret = AppTheme.createDialogHeaderLabel(getContext(), "");
        addView(ret);
    }

    /**
     * Only builds a themed button at text size 15 without adding it here; the caller places it, as
     * makeButtons does for the footer.
     */
    public Button createButton(int textID, View.OnClickListener onClickListener) {
        return AppTheme.createDialogButton(getContext(), StyleSettingsHelper.resolveStringFromResourceId(textID), 15, onClickListener);
    }

    /**
     * Builds the same button as createButton but appends it to this body, where onMeasure centres
     * it at a quarter over its natural width.
     */
    public Button createMenuButton(int textID, View.OnClickListener onClickListener) {
        Button ret = AppTheme.createDialogButton(getContext(), StyleSettingsHelper.resolveStringFromResourceId(textID), 15, onClickListener);
        addView(ret);
        return ret;
    }

    /**
     * These overloads resolve the string resources and pass them down to the String, String form;
     * a null additional text leaves that part unset.
     */
    public SettingsDialogOptionViewGroup createSettingsDialogOptionViewGroup(int textID, View.OnClickListener clickListener) {
        return createSettingsDialogOptionViewGroup(getResources().getString(textID), clickListener);
    }

    public SettingsDialogOptionViewGroup createSettingsDialogOptionViewGroup(String text, View.OnClickListener clickListener) {
        return createSettingsDialogOptionViewGroup(text, null, clickListener);
    }

    public SettingsDialogOptionViewGroup createSettingsDialogOptionViewGroup(int textID, String additionalText, View.OnClickListener clickListener) {
        return createSettingsDialogOptionViewGroup(getResources().getString(textID), additionalText, clickListener);
    }

    public SettingsDialogOptionViewGroup createSettingsDialogOptionViewGroup(int textID, int additionalText, View.OnClickListener clickListener) {
        Resources res = getResources();
        return createSettingsDialogOptionViewGroup(res.getString(textID), res.getString(additionalText), clickListener);
    }

    public SettingsDialogOptionViewGroup createSettingsDialogOptionViewGroup(String text, String additionalText, View.OnClickListener clickListener) {
        SettingsDialogOptionViewGroup ret = new SettingsDialogOptionViewGroup(getContext(), clickListener);
        ret.setText(text);
        if (additionalText != null)
            ret.setAdditionalText(additionalText);
        addView(ret);
        return ret;
    }


    /**
     * Builds the subtext variant with the same steps but returns it as the base option type.
     */
    public SettingsDialogOptionViewGroup createSettingsDialogSubtextOptionViewGroup(String text, String additionalText, View.OnClickListener clickListener) {
        SettingsDialogSubtextOptionViewGroup ret = new SettingsDialogSubtextOptionViewGroup(getContext(), clickListener);
        ret.setText(text);
        if (additionalText != null)
            ret.setAdditionalText(additionalText);
        addView(ret);
        return ret;
    }

    public DoubleLabelView createDoubleLabelView(int textID, String text) {
        DoubleLabelView ret = new DoubleLabelView(getContext(), textID, text);
        addView(ret);
        return ret;
    }

    public LabeledTextEditView createLabelTextView(int labelID, int hintID) {
        LabeledTextEditView ret = new LabeledTextEditView(getContext(), labelID, hintID);
        addView(ret);
        return ret;
    }

    public LabeledTextEditView createLabelTextView(int labelID, int hintID, TextWatcher textWatcher) {
        LabeledTextEditView ret = new LabeledTextEditView(getContext(), labelID, hintID, textWatcher);
        addView(ret);
        return ret;
    }

    /**
     * Adds a numeric input field, passing fixed flags to the LabeledTextEditView constructor along
     * with the text watcher.
     */
    public LabeledTextEditView createNumberLabelTextView(int labelID, int hintID, TextWatcher textWatcher) {
        LabeledTextEditView ret = new LabeledTextEditView(getContext(), labelID, hintID, true, textWatcher, false, true);
        addView(ret);
        return  ret;
    }

    public LabeledTextEditView createPasswordTextView(int labelID, int hintID) {
        LabeledTextEditView ret = new LabeledTextEditView(getContext(), labelID, hintID, true, true);
        addView(ret);
        return ret;
    }

    public TextView createTextView() {
        TextView ret = AppTheme.createInteractiveDialogLabel(getContext(), "");
        addView(ret);
        return ret;
    }

    /**
     * Passing true gives the same interactive label as createTextView(); passing false appends a
     * plain dialog label instead.
     */
    public TextView createTextView(boolean interactive) {
        TextView ret;
        if (interactive) {
            ret = createTextView();
        } else {
            ret = AppTheme.createDialogLabel(getContext(), "", false);
            addView(ret);
        }

        return ret;
    }

    /**
     * Gives a non-interactive label that may wrap over several lines and shows the given string
     * resource.
     */
    public TextView createMessageTextView(int textID) {
        TextView messageTxtView = createTextView(false);
        messageTxtView.setSingleLine(false);
        messageTxtView.setText(textID);
        return messageTxtView;
    }


    /**
     * Subclasses can override either of these two steps; by default both end up in
     * DashboardsSQLiteHelper.addOrReplaceDataSource.
     */
    protected void saveConnection(DataProviderTableObject dataSourceObject) {
        saveDatasource(dataSourceObject);
    }

    protected void saveDatasource(DataProviderTableObject dataSourceObject) {
        DashboardsSQLiteHelper.addOrReplaceDataSource(dataSourceObject);
    }

    private void showAlert(int titleText, int message) {
        showAlert(getResources().getString(message), getResources().getString(titleText));
    }

    private void showAlert(int titleText, String message) {
        showAlert(message, getResources().getString(titleText));
    }

    /**
     * Both the OK and cancel buttons of this alert just close the popup.
     */
    private void showAlert(String titleText, String message) {
        PopupHelper.createAlert(
                this,
                message,
                titleText,
                getResources().getString(R.string.okay),
                getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupHelper.closePopup();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupHelper.closePopup();
                    }
                });
    }


    /**
     * Opens the URL with an ACTION_VIEW intent. Any exception, such as having no activity that can
     * handle the URI, is caught and ignored, so nothing happens.
     */
    public void startWebIntent(String url) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        try {
            webIntent.setData(Uri.parse(url));
            getContext().startActivity(webIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Looks up selectedString's index through the adapter, passing 0 as the second argument, and
     * starts the appended spinner at that index.
     */
    public LabeledSpinnerView createLabeledSpinnerView(int labelTextID, LabeledSpinnerAdapter adapter, String selectedString, AdapterView.OnItemSelectedListener listener) {
        int defaultIndex = adapter.getIndexByString(selectedString, 0);
        LabeledSpinnerView ret = new LabeledSpinnerView(getContext(), labelTextID, 0, adapter, defaultIndex, listener);
        addView(ret);
        return ret;
    }
}
