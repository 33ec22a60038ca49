package com.lorvotor.controls;

import java.io.Serializable;

/**
 * Column of a SharePoint list or site query. The column name is the field's name, which the
 * query's view fields reference; the internal name is the attribute that holds the field's value
 * in a list item ("ows_" and the name); the source type is the SharePoint field type ("Text",
 * "DateTime", "Lookup", ...) that decides how a value is converted.
 */
public class SharepointColumn extends ColumnMetadata implements ISharepointColumn, Serializable
{
	private static final long serialVersionUID = 1L;

	private String _internalName;
	private String _sourceType;
	private boolean _removeHtmlTags;

	public SharepointColumn(String name, String label, String internalName, DataType type, String sourceType)
	{
		super(name, type);
		this.setColumnLabel(label);
		_internalName = internalName;
		_sourceType = sourceType;
	}

	@Override
	public String getInternalName()
	{
		return _internalName;
	}

	/**
	 * The name a CAML FieldRef uses for this column.
	 */
	public String getFieldRefName()
	{
		return this.getColumnName();
	}

	public String getSourceType()
	{
		return _sourceType;
	}

	@Override
	public String getTitle()
	{
		return this.getColumnLabel();
	}

	@Override
	public boolean getRemoveHtmlTags()
	{
		return _removeHtmlTags;
	}

	public boolean setRemoveHtmlTags(boolean value)
	{
		_removeHtmlTags = value;
		return value;
	}
}
