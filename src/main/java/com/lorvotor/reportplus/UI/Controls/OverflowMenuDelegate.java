/*
 * Callback that receives the key of the chosen overflow menu item and the info passed to show.
 */
package com.lorvotor.reportplus.UI.Controls;

public interface OverflowMenuDelegate {
        void itemSelected(String key,Object info);
    }
