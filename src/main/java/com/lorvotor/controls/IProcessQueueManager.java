/*
 * Service taking a queue name and a producing function, returning a value of the type the TypeInfo
 * names.
 */
package com.lorvotor.controls;

public interface IProcessQueueManager extends IService
{
	<T> T enqueueAndRun(TypeInfo t, String qname, Func__1<T> process);
}
