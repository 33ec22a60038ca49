/*
 * Describes a data source built from several datasets plus a join expression string. It reports
 * provider type COMPOSITE and uses its id as its unique id. getFriendlyServerUrl builds one
 * display string from the friendly server URL of each member dataset's own data source.
 */
package com.lorvotor.controls;

public class CompositeDataSource extends RPDataSource
{
    public CompositeDataSource()
    {
    }

    private IList__1<DataSetItem> _datasets;
    private String _joinExpression;
    public String setJoinExpression(String value)
    {
        _joinExpression = value;
        return value;
    }
    public String getJoinExpression()
    {
        return _joinExpression;
    }

    /**
     Gets the datasets making up this composite dataset.
     */
    public IList__1<DataSetItem> setDatasets(IList__1<DataSetItem> value)
    {
        _datasets = value;
        return value;
    }
    public IList__1<DataSetItem> getDatasets()
    {
        return _datasets;
    }



    public String getUniqueId()
    {
        return getId();
    }



    public String getFriendlyServerUrl()
    {




        // With no dataset list the result is an empty string, while an empty list gives "Composite
        // ()".
        if (this.getDatasets() != null)
        {
            StringBuilder output = new StringBuilder("Composite (");
            int prefixLength = output.length();
            IEnumerator__1<DataSetItem> __enumerator3 = this.getDatasets().getEnumerator();
            while (__enumerator3.moveNext())
            {
                DataSetItem ds = __enumerator3.getCurrent();
                // If any step of the lookup chain below throws, this entry shows ERROR and the
                // rest of the string is still built.
                String part = "ERROR";
                try
                {
                    part = ds.getModel().getDataSourceItem().getDataSource().getFriendlyServerUrl();
                }
                catch(Exception ex)
                {
                }

                // separator only between entries
                if (output.length() != prefixLength)
                {
                    output.append(", ");
                }
                // Each part is appended between '[' and ']', so two datasets with URLs a and b
                // give Composite ([a], [b]).
                output.append(StringHelper.add(StringHelper.add('[', part), ']'));
            }

            output.append(")");
            return output.toString();
        }
        return "";
    }

    public String getProviderType()
    {
        return "COMPOSITE";
    }
}
