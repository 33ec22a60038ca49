/*
 * Transpose step exposing the names of hidden columns.
 */
package com.lorvotor.controls;

public interface ITransposeTransformation extends IDataTransformation
{
	IList__1<String> getHiddenColumns();
}
