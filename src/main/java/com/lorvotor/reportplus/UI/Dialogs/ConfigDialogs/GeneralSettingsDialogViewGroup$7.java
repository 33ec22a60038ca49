package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.widget.CompoundButton;

class GeneralSettingsDialogViewGroup$7
  implements CompoundButton.OnCheckedChangeListener
{
  final GeneralSettingsDialogViewGroup outer;
  
  GeneralSettingsDialogViewGroup$7(GeneralSettingsDialogViewGroup outer)
  {
    this.outer = outer;
  }
  
  /**
   * Copies the checkbox state into allowDiagnosticDataCollection; it is saved only when the
   * settings dialog is popped.
   */
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    outer._settings.allowDiagnosticDataCollection = isChecked;
  }
}
