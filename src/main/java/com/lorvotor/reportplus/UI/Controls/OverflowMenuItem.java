/*
 * Data for one overflow menu entry, with a title, either a path icon key or a custom icon view, a
 * key for the delegate, and selection flags read by OverflowMenuCell.
 */
package com.lorvotor.reportplus.UI.Controls;

import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class OverflowMenuItem {
        public String title;
        public String iconKey;
        public IGViewGroup iconView;
        public String key;
        public boolean isSelected;
        public boolean selectionEnabled;


        /**
         * Items built with this constructor are never selectable, so the cell shows no check mark
         * for them.
         */
        public OverflowMenuItem(int titleResourceId, String iconKey, String key)
        {
            this(titleResourceId,iconKey,key,false);
            selectionEnabled = false;

        }

        public OverflowMenuItem(int titleResourceId, String iconKey, String key,boolean isSelected)
        {
            // A negative resource id gives an empty title; any other id is resolved through
            // StyleSettingsHelper.
            if (titleResourceId >= 0) {
                title = StyleSettingsHelper.resolveStringFromResourceId(titleResourceId);
            } else {
                title = "";
            }
            this.iconKey = iconKey;
            this.key = key;
            this.isSelected = isSelected;
            this.selectionEnabled = true;
        }

        /**
         * The icon view is moved into whichever cell binds this item, so it appears in only one
         * cell at a time.
         */
        public OverflowMenuItem(int titleResourceId,IGViewGroup iconView, String key,boolean isSelected)
        {
            if (titleResourceId >= 0) {
                title = StyleSettingsHelper.resolveStringFromResourceId(titleResourceId);
            } else {
                title = "";
            }
            this.iconView = iconView;
            this.key = key;
            this.isSelected = isSelected;
            this.selectionEnabled = true;

        }

    }
