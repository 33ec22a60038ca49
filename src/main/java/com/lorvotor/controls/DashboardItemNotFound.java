/*
 * Runtime exception raised for a missing dashboard item.
 */
package com.lorvotor.controls;

public class DashboardItemNotFound extends RuntimeException
{
	public DashboardItemNotFound(String dashboardId, String itemId)
	{
		// The message names the item before the dashboard, the reverse of the parameter order.
		super(StringHelper.format("Dashboard item not found {0} in dashboard {1}.", itemId, dashboardId));

	}
}
