/*
 * Bundles what a data request needs: its kind, cache metadata, expiration, row limit,
 * transformations and post-processing transformations.
 */
package com.lorvotor.controls;

public interface IDataRequirements
{
	CacheUsageMetadata getCacheMetadata();

	long getExpiration();

	DataRequirementKind getKind();

	IList__1<IDataTransformation> getPostProcessing();

	Number getRowsLimit();

	IList__1<IDataTransformation> getTransformations();
}
