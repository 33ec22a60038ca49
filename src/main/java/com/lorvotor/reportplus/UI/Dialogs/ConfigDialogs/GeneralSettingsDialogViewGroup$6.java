package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.widget.CompoundButton;

class GeneralSettingsDialogViewGroup$6
  implements CompoundButton.OnCheckedChangeListener
{
  final GeneralSettingsDialogViewGroup outer;
  
  GeneralSettingsDialogViewGroup$6(GeneralSettingsDialogViewGroup outer)
  {
    this.outer = outer;
  }
  
  /**
   * Copies the checkbox state into keepScreenOn; it is saved only when the settings dialog pops.
   */
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    outer._settings.keepScreenOn = isChecked;
  }
}
