/*
 * A single-method test: apply reports whether an item matches.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

public interface Predicate<T> {
	boolean apply(T item);
}
