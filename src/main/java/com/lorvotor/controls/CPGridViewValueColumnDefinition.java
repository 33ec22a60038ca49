/*
 * Column bound to "self" whose cell text is the row object converted to a string; a null object
 * yields null.
 */
package com.lorvotor.controls;

public class CPGridViewValueColumnDefinition extends CPGridViewColumnDefinition {

	public CPGridViewValueColumnDefinition() {
		super("self");
	}

	@Override
	public CPGridViewCell getCell(CPGridView gridView, CPCellPath path, CPGridViewDatasourceHelper dsh) {
		return super.getCell(gridView, path, dsh);
	}

	@Override
	public String resolveValueForObject(Object obj, CPGridViewDatasourceHelper dsh) {
		return obj != null ? NativeUIUtility.utility().convertObjectToString(obj) : null;
	}
}
