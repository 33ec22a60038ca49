/*
 * Holds the parameters of an analytics data source item, builds a signature string from its
 * provider type, item id and parameters, and normalizes values as they are updated.
 */
package com.lorvotor.controls;

public class GoogleAnalyticsDataSourceItem extends DataSourceItem {
    public GoogleAnalyticsDataSourceItem () {
    }
    public String getProviderType() {
        return "GOOGLE_ANALYTICS";
    }
    public String getSignature() {
        // Each parameter becomes key_value, and these are joined with underscores in the order the
        // parameters enumerate. For example, item 7 with {ids: ga:1} gives
        // GOOGLE_ANALYTICS_7_ids_ga:1.
        return StringHelper.format("{0}_{1}_{2}", getProviderType(), getItemId(), TypeHelperString.join(new TypeInfo(String.class), "_", EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(String.class), getParameters(), new Func__2<KeyValuePair__2<String, String>, String>() {
            public String invoke(KeyValuePair__2<String, String> e) {
                return StringHelper.format("{0}_{1}", e.getKey(), e.getValue());
            }
        })));
    }
    //do nothing.
    public void updateUrl(String url) {
    }
    /**
     * Only names already present are updated, and unknown names are ignored. Names ending in -date
     * keep the first 10 characters of the value, and ids gets a ga: prefix when it is missing.
     */
    public void updateParameter(String name, String value) {
        if (getParameters().containsKey(name)) {
            if (name.endsWith("-date")) {
                getParameters().setItem(name, StringHelper.substring(value, 0, 10));
            }
            else if (StringHelper.areEqual(name, "ids") && !value.startsWith("ga:")) {
                getParameters().setItem(name, StringHelper.add("ga:", value));
            }
            else {
                getParameters().setItem(name, value);
            }
        }
    }
}
