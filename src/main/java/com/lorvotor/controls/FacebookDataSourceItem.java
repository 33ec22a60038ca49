/*
 * Facebook data source item that uses its item id as its id and takes its data source id from the
 * owning data source's unique id.
 */
package com.lorvotor.controls;

public class FacebookDataSourceItem extends DataSourceItem
{
	public String getProviderType()
	{
		return "FACEBOOK";
	}

	public String getSignature()
	{
		// Joins provider type, item id and each parameter as key_value; for example, item 42 with
		// parameters a=1 and b=2 gives FACEBOOK_42_a_1_b_2, in the parameters' enumeration order.
		return StringHelper.format("{0}_{1}_{2}", this.getProviderType(), this.getItemId(), StringHelper.join("_", EnumerableLinq.select(new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(String.class), this.getParameters(), new Func__2<KeyValuePair__2<String, String>, String>() {
			public String invoke(
				KeyValuePair__2<String, String> e)
			{
				return StringHelper.format("{0}_{1}", e.getKey(), e.getValue());
			}
		})));
	}

	/**
	 * Leaves the item unchanged; the url argument is not used.
	 */
	public void updateUrl(String url)
	{
	}

	public String getId()
	{
		return getItemId();
	}

	public String getDataSourceId()
	{
		return getDataSource().getUniqueId();
	}
}
