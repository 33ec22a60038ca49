/*
 * Service that looks up a localized string by id with argument values.
 */
package com.lorvotor.controls;

public interface ILocalizationService extends IService
{
	public String getLocalizedString(String id, IList__1<Object> args);
}
