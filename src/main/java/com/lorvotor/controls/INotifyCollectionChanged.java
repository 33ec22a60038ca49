/*
 * Getter and setter for the handler notified when a collection changes.
 */
package com.lorvotor.controls;

interface INotifyCollectionChanged
{
	public NotifyCollectionChangedEventHandler getCollectionChanged();
	public void setCollectionChanged(NotifyCollectionChangedEventHandler value);
}
