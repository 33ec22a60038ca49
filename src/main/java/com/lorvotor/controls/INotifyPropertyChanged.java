/*
 * Getter and setter for the handler notified when a property changes.
 */
package com.lorvotor.controls;

interface INotifyPropertyChanged
{
	public PropertyChangedEventHandler getPropertyChanged();
	public void setPropertyChanged(PropertyChangedEventHandler value);
}
