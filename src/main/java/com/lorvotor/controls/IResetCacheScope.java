/*
 * Cache reset scheduling by cache name: scheduleReset takes a name and resetScheduled returns a
 * flag for one.
 */
package com.lorvotor.controls;

public interface IResetCacheScope
{
	boolean resetScheduled(String cacheName);
	void scheduleReset(String cacheName);
}
