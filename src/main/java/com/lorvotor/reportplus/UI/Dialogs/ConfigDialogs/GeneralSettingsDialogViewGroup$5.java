package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.widget.CompoundButton;

class GeneralSettingsDialogViewGroup$5
  implements CompoundButton.OnCheckedChangeListener
{
  final GeneralSettingsDialogViewGroup outer;
  
  GeneralSettingsDialogViewGroup$5(GeneralSettingsDialogViewGroup outer)
  {
    this.outer = outer;
  }
  
  /**
   * Copies the checkbox state into offlineMode; it is saved only when the settings dialog pops.
   */
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    outer._settings.offlineMode = isChecked;
  }
}
