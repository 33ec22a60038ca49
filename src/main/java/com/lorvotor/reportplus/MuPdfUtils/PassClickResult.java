package com.lorvotor.reportplus.MuPdfUtils;

/**
 * Aggregates results of pass clicking/editing
 * <p/>
 * changed should be true if the click caused a change in the page's display list which
 * would necessitate re-rendering it.
 */
class PassClickResult {
	public final boolean changed;

	public PassClickResult(boolean _changed) {
		changed = _changed;
	}

	/**
	 * The base result has no kind, so accepting a visitor does nothing.
	 */
	public void acceptVisitor(PassClickResultVisitor visitor) {
	}
}
