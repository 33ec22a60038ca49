/*
 * Data source item for a region of a spreadsheet in a local file. The region is chosen either by
 * sheet plus cell range or by a named range, with a flag for a label row. Its signature extends
 * the resource item's signature, and parameter updates can change the sheet.
 */
package com.lorvotor.controls;

public class ExcelDataSourceItem extends DependantDataSourceItem
{
    public ExcelDataSourceItem(  )
    {
    }

    private String _localFilePath;
    public String setLocalFilePath( String value )
    {
        this._localFilePath = value;
        return value;
    }

    public String getLocalFilePath()
    {
        return _localFilePath;
    }

    private String _sheet;
    public String setSheet( String value )
    {
        this._sheet = value;
        return value;
    }

    public String getSheet()
    {
        return _sheet;
    }

    private String _namedRange;
    public String setNamedRange( String value )
    {
        this._namedRange = value;
        return value;
    }

    public String getNamedRange()
    {
        return _namedRange;
    }

    private ExcelRange _range;
    public ExcelRange setRange( ExcelRange value )
    {
        this._range = value;
        return value;
    }

    public ExcelRange getRange()
    {
        return _range;
    }

    private boolean _firstRowContainsLabels;
    public boolean setFirstRowContainsLabels( boolean value )
    {
        this._firstRowContainsLabels = value;
        return value;
    }

    public boolean getFirstRowContainsLabels()
    {
        return _firstRowContainsLabels;
    }

    public String getProviderType()
    {
        // Fixed provider type string, the same for every instance.
        return "EXCELLOCALFILEPROVIDER";
    }

    public String getSignature()
    {
        // A null or empty named range puts the cell range in the third slot; otherwise the named
        // range goes there. The four parts are resource signature, sheet, range and label flag,
        // joined with dots. getResourceItem must return a DataSourceItem or the cast throws.
        return StringHelper.isNullOrEmpty(getNamedRange()) ? StringHelper.format("{0}.{1}.{2}.{3}", ((DataSourceItem)getResourceItem()).getSignature(), getSheet(), getRange(), getFirstRowContainsLabels()) : StringHelper.format("{0}.{1}.{2}.{3}", ((DataSourceItem)getResourceItem()).getSignature(), getSheet(), getNamedRange(), getFirstRowContainsLabels());
    }

    /**
     * URL updates have no effect on this item.
     */
    public void updateUrl( String url )
    {
    }

    public void updateParameter( String name, String value )
    {
        super.updateParameter( name, value );
        // The name is lower-cased before comparing, so SheetName and SHEETNAME also set the sheet.
        // The base class handles every parameter first.
        if ( StringHelper.areEqual(StringHelper.toLowerCaseInvariant(name), "sheetname") )
        {
            setSheet( value );
        }

    }
}
