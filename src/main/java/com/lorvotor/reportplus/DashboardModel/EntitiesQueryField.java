/*
 * Names a field together with a list of path strings.
 */
package com.lorvotor.reportplus.DashboardModel;

import java.util.ArrayList;
import java.util.List;

public class EntitiesQueryField implements ICloneable
{
	public String name;
	public List<String> path;

	//#region ICloneable Members

	public Object clone() throws CloneNotSupportedException
	{
		EntitiesQueryField self = (EntitiesQueryField)super.clone();

		self.name = this.name;
		// The clone gets a new ArrayList holding the same strings, so adding to one path leaves
		// the other unchanged; a null path stays null.
		self.path = this.path == null ? null : new ArrayList<String>(this.path);

		return self;
	}

	//#endregion

	public EntitiesQueryField()
	{
		this.path = new ArrayList<String>();
	}
}
