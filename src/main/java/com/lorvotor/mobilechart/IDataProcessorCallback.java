/*
 * Callback invoked once per processed item with its index, start and end coordinates, value, label
 * and source data.
 */
package com.lorvotor.mobilechart;

import java.util.ArrayList;

public interface IDataProcessorCallback {
	// called for each processed item
	void itemProcessed(int index, double startX, double startY, double endX, double endY, double value, String label, long sourceIndex, ArrayList sourceData);
}
