/*
 * Callback that receives the dashboard Action tapped in a PopupActions list.
 */
package com.lorvotor.reportplus.UI.Controls;

import com.lorvotor.reportplus.DashboardModel.Action;

public interface PopupActionDelegate {
        void actionSelected(Action action);
    }
