/*
 * Adds List-taking overloads for the columns, rows and values of a summarization spec; each wraps
 * its list in an RPJavaListWrapper typed as SummarizationField.
 */
package com.lorvotor.controls;

import java.util.List;

public class JavaSummarizationSpec
	extends SummarizationSpec
{
	public void setColumns(List<SummarizationField> columns)
	{
		setColumns(new RPJavaListWrapper<SummarizationField>(SummarizationField.class, columns));
	}

	public void setRows(List<SummarizationField> rows)
	{
		setRows(new RPJavaListWrapper<SummarizationField>(SummarizationField.class, rows));
	}

	public void setValues(List<SummarizationField> values)
	{
		setValues(new RPJavaListWrapper<SummarizationField>(SummarizationField.class, values));
	}
}
