package com.lorvotor.reportplus.Utils;

/**
 * This interface must be implemented by any activity that should be notified when the
 * Back button is pressed.
 */
public interface ActivityBackPressedCallback
{
     void backPressed();
}
