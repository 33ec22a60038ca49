/*
 * Item of a "TWITTER" data source whose signature joins the provider, the item id and every
 * parameter.
 */
package com.lorvotor.controls;

public class TwitterDataSourceItem extends DataSourceItem {
	public TwitterDataSourceItem() {
	}

	@Override
	public String getProviderType() {
		return "TWITTER";
	}

	@Override
	public String getSignature() {
		// Keys and values are joined with underscores in the order getParameters yields them, so
		// item id 42 with parameters q=cats and n=5 gives "TWITTER_42_q_cats_n_5".
		return StringHelper.format("{0}_{1}_{2}", this.getProviderType(), this
				.getItemId(), StringHelper.join("_", EnumerableLinq.select(
				new TypeInfo(KeyValuePair__2.class, new TypeInfo[0]), new TypeInfo(
						String.class), this.getParameters(),
				new Func__2<KeyValuePair__2<String, String>, String>() {
					@Override
					public String invoke(
							final KeyValuePair__2<String, String> e) {
						return StringHelper.format("{0}_{1}", e.getKey(), e.getValue());
					}
				}))
		);
	}

	/**
	 * Does nothing, so mainUrl has no effect on this item.
	 */
	@Override
	public void updateUrl(String mainUrl) {
	}

	public String getId() {
		return this.getItemId();
	}

	public String getDataSourceId() {
		return this.getDataSource().getUniqueId();
	}

}
