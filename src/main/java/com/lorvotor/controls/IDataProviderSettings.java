/*
 * Reports two row limits: one for buffered rows and one overall.
 */
package com.lorvotor.controls;

public interface IDataProviderSettings
{
	int getMaxBufferedRowsLimit();

	int getMaxRowsLimit();
}
