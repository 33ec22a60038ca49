package com.lorvotor.controls;

public class SharePointDataSourceItem extends DataSourceItem implements
		IResourceItem {

	/**
	 * The Element
	 */
	public SharePointElement setElement(SharePointElement value) {
		_element = value;
		return value;
	}

	public SharePointElement getElement() {
		return _element;
	}

	private SharePointElement _element;

	/**
	 * The type of this DataSourceItem
	 */
	public String getProviderType() {
		return "SHAREPOINT";
	}

	/**
	 * Gets the resource location of the element, if any.
	 */
	public ResourceLocation getResourceLocation() {
		// Returns null when no element is set.
		return getElement() != null ? getElement().getResourceLocation(
				getDataSource()) : null;
	}

	/**
	 * Signature that uniquely represents this item for a given data source.
	 */
	public String getSignature() {
		return StringHelper.format("{0}:{1}:{2}", getProviderType(), this
				.getDataSourceUrl(),
				getElement() != null ? getElement().getSignature() : null);
	}

	/**
	 * Gets the data source url.
	 */
	public String getDataSourceUrl() {
		// Falls back to an empty string when the cast yields null, so the signature still formats.
		SharePointDataSource datasource = (SharePointDataSource) Caster
				.dynamicCast(getDataSource(), SharePointDataSource.class);
		return datasource != null ? datasource.getUrl() : "";
	}

	/**
	 * Updates the url of the resource. This is done to reflect name changes.
	 */
	public void updateUrl(String url) {
		if (getElement() != null)
			getElement().updateUrl(url);
	}

	/**
	 * Returns Id string for resource item.
	 */
	public String getId() {
		ResourceLocation location = getResourceLocation();
		return location != null ? location.getLocation() : null;
	}

	/**
	 * Returns Id string for data source associated with this resource item.
	 */
	public String getDataSourceId() {
		return getDataSource().getUniqueId();
	}
}
