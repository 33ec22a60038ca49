/*
 * Kinds of form widget, with NONE meaning no widget.
 */
package com.lorvotor.reportplus.MuPdfUtils;

public enum WidgetType {
	NONE,
	TEXT,
	LISTBOX,
	COMBOBOX,
	SIGNATURE
}
