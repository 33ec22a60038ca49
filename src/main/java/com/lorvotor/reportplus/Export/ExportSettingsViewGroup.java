/*
 * Dialog page for the export's shared settings: author, page size and orientation, header logo,
 * header line color, and maximum column and row counts. The author and orientation start from the
 * ReportPlusSettings object, the color and limits from ExportInfo, and the logo from the app
 * theme. Back writes the values into the settings object first and then copies them from it into
 * ExportInfo before popping the dialog. The page size travels as localized label strings, which
 * getSelectedPosition and savePageOrientation map to and from pdfjet page-size arrays.
 */
package com.lorvotor.reportplus.Export;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import com.lorvotor.reportplus.App.ReportPlusSettings;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.LabeledColorPicker;
import com.lorvotor.reportplus.UI.Controls.LabeledImagePicker;
import com.lorvotor.reportplus.UI.Controls.LabeledSeekbarView;
import com.lorvotor.reportplus.UI.Controls.LabeledSpinnerView;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.Utils.StringUtils;
import com.pdfjet.Legal;
import com.pdfjet.Letter;

import java.util.ArrayList;
import java.util.List;

public class ExportSettingsViewGroup extends DialogContentViewGroupBase {
    LabeledTextEditView _author;
    LabeledSpinnerAdapter _spinnerAdapter;
    LabeledSpinnerView _pageOrientationSpinnerView;
    LabeledImagePicker _logoPicker;
    LabeledColorPicker _colorPicker;
    LabeledSeekbarView _columnSeekbar;
    LabeledSeekbarView _rowSeekbar;

    final ExportInfo _exportInfo;
    /**
     * Fetched once per page; Back writes into this object and ExportInfo then reads from it.
     */
    ReportPlusSettings _settings = ReportPlusSettings.getSettings();

    @Override
    public String getHeaderText() {
        return this.getResources().getString(R.string.pdfExportDialogViewGroup_settingsLabel);
    }

    public ExportSettingsViewGroup(Context context, ExportInfo exportInfo, Dashboard dashboard) {
        super(context);

        _exportInfo = exportInfo;

        this.createGroupingTextView(R.string.pdfExportDialogViewGroup_settings_rebrandLabel);

        _author = new LabeledTextEditView(context, R.string.pdfExportDialogViewGroup_settings_authorLabel, R.string.pdfExportDialogViewGroup_settings_authorTxt);

        // The author field is only prefilled when a non-empty name is stored.
        if(!StringUtils.isNullOrEmpty(_settings.AuthorName))
            _author.setText(_settings.AuthorName);


        this.addView(_author);

        Resources res = context.getResources();

        // The list order sets the spinner positions. Both mapping methods match by label text, so
        // the order can change as long as the four labels stay distinct.
        ArrayList<String> orientationChoices = new ArrayList<String>();
        orientationChoices.add(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLetterPortraitLabel));
        orientationChoices.add(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLetterLandscapeLabel));
        orientationChoices.add(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLegalPortraitLabel));
        orientationChoices.add(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLegalLandscapeLabel));

        _spinnerAdapter = new LabeledSpinnerAdapter(orientationChoices);

        _pageOrientationSpinnerView = new LabeledSpinnerView(context, R.string.pdfExportDialogViewGroup_settings_pageOrientationLabel,
                0, _spinnerAdapter, getSelectedPosition(orientationChoices));

        this.addView(_pageOrientationSpinnerView);

        // The picker starts from the theme logo, not from a previously saved CompanyLogo.
        _logoPicker = new LabeledImagePicker(context, R.string.pdfExportDialogViewGroup_settings_logoLabel, AppTheme.logo());

        this.addView(_logoPicker);

        // The dashboard's theme is handed to the color picker.
        DashboardTheme theme = DashboardTheme.loadTheme(dashboard.themeName);

        _colorPicker = new LabeledColorPicker(context,
                R.string.pdfExportDialogViewGroup_settings_colorLabel, theme);

        _colorPicker.setColor(_exportInfo.HeaderLineColor);
        this.addView(_colorPicker);

        this.createGroupingTextView(R.string.pdfExportDialogViewGroup_settings_advancedLabel);

        // Columns range from 2 to 20 and rows from 100 to 200; both start from the values already
        // in ExportInfo.
        _columnSeekbar = new LabeledSeekbarView(context, R.string.pdfExportDialogViewGroup_settings_maxColNumLabel, 2, 20, exportInfo.MaxColumnNumber);
        this.addView(_columnSeekbar);

        _rowSeekbar = new LabeledSeekbarView(context, R.string.pdfExportDialogViewGroup_settings_maxRowNumLabel, 100, 200, exportInfo.MaxRowNumber);
        this.addView(_rowSeekbar);
    }

    /**
     * Maps the selected label back to a pdfjet page array. If no label matches, PdfPageOrientation
     * is left as it was.
     */
    private void savePageOrientation() {
        Resources res = this.getContext().getResources();
        String stringOrientation = (String) _pageOrientationSpinnerView.getSpinnerSelectedItem();

        if(stringOrientation.equals(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLetterPortraitLabel))) {
            _settings.PdfPageOrientation = Letter.PORTRAIT;
        }
        else if(stringOrientation.equals(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLetterLandscapeLabel))) {
            _settings.PdfPageOrientation = Letter.LANDSCAPE;
        }
        else if(stringOrientation.equals(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLegalPortraitLabel))) {
            _settings.PdfPageOrientation = Legal.PORTRAIT;
        }
        else if(stringOrientation.equals(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLegalLandscapeLabel))) {
            _settings.PdfPageOrientation = Legal.LANDSCAPE;
        }
    }

    /**
     * Starts from the Letter portrait position and overrides it only on an exact match. ==
     * compares array identity, so a page size that is not one of the four pdfjet arrays falls back
     * to Letter portrait. indexOf returns -1 if the label is not in the list.
     */
    private int getSelectedPosition(List<String> orientationChoices) {
        Resources res = this.getContext().getResources();

        int index = orientationChoices.indexOf(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLetterPortraitLabel));

        if(_settings.PdfPageOrientation == Letter.LANDSCAPE) {
            index = orientationChoices.indexOf(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLetterLandscapeLabel));
        }
        else if(_settings.PdfPageOrientation == Legal.PORTRAIT) {
            index = orientationChoices.indexOf(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLegalPortraitLabel));
        }
        else if(_settings.PdfPageOrientation == Legal.LANDSCAPE) {
            index = orientationChoices.indexOf(res.getString(R.string.pdfExportDialogViewGroup_settings_pageLegalLandscapeLabel));
        }

        return index;
    }

    @Override
    protected ArrayList<Button> makeButtons() {
        ArrayList<Button> buttons = new ArrayList<Button>();

        Button backButton = createButton(R.string.dialogMgr_back, new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs first because PdfPageOrientation is copied into ExportInfo below.
                savePageOrientation();

                _settings.AuthorName = _author.getText();
                _settings.CompanyLogo = _logoPicker.getImageBitmap();

                _settings.MaxColumnNumber = _columnSeekbar.getSeekbarValue();
                _settings.MaxRowNumber = _rowSeekbar.getSeekbarValue();

                // ExportInfo is filled from the settings just written, so both hold the same logo,
                // author, page size and limits.
                _exportInfo.HeaderLogo = _settings.CompanyLogo;
                _exportInfo.Author = _settings.AuthorName;
                _exportInfo.PageOrientation = _settings.PdfPageOrientation;
                // The header color goes only to ExportInfo and is not stored in the settings.
                _exportInfo.HeaderLineColor = _colorPicker.getColor();
                _exportInfo.MaxRowNumber = _settings.MaxRowNumber;
                _exportInfo.MaxColumnNumber = _settings.MaxColumnNumber;

                DialogManager.pop();
            }
        });

        buttons.add(backButton);
        return buttons;
    }
}
