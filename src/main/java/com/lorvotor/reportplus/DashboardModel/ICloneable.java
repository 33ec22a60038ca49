/*
 * Extending Cloneable lets super.clone() reach Object.clone without CloneNotSupportedException,
 * and redeclaring clone makes it public on every implementer.
 */
package com.lorvotor.reportplus.DashboardModel;

public interface ICloneable extends Cloneable
{
	Object clone() throws CloneNotSupportedException;
}
