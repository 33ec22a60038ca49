/*
 * Data source item for the OData provider, holding a server path, entry type, function name and
 * multiplicity. Its signature combines the provider type, the server path, the owning data
 * source's URL and these fields, so two items differ whenever any of them differs. updateUrl
 * changes only the server path.
 */
package com.lorvotor.controls;

public class ODataDataSourceItem extends DataSourceItem
{
    private String _entryType;
    private String _functionQName;
    private int _multiplicity;
    private String _serverPath;

    public int setMultiplicity(int value) {
        return _multiplicity = value;
    }

    public int getMultiplicity() {
        return _multiplicity;
    }

    public String setEntryType(String value) {
        return _entryType = value;
    }

    public String getEntryType() {
        return _entryType;
    }

    public String setFunctionQName(String value) {
        return _functionQName = value;
    }

    public String getFunctionQName() {
        return _functionQName;
    }

    public String setServerPath(String value) {
        return _serverPath = value;
    }

    public String getServerPath() {
        return _serverPath;
    }
    @Override
    public String getProviderType()
    {
        return "ODATAPROVIDER";
    }
    @Override
    public String getSignature()
    {
        // For example, path p, URL u, entry type E, function F and multiplicity 1 give
        // "ODATAPROVIDER:p.u.E.F.1". The cast requires the owning data source to be an
        // ODataDataSource.
        return StringHelper.format("{0}:{1}.{2}.{3}.{4}.{5}", this.getProviderType(), this.getServerPath(), ((ODataDataSource)this.getDataSource()).getUrl(), this.getEntryType(), this.getFunctionQName(), this.getMultiplicity());
    }
    @Override
    public void updateUrl(String url)
    {
        this.setServerPath(url);
    }
}
