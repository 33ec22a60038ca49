/*
 * Maps a host name to the region URN used in the token request's AppliesTo address. Matching is
 * exact, and null or any unlisted host falls back to "crmna:dynamics.com".
 */
package com.lorvotor.controls;

public class DynamicsSoapHelpers
{
	public static String getOnlineUrn(String crmBase)
	{
		if (crmBase != null)
		{
			if (crmBase.equals("crm2.dynamics.com"))
			{
				return "crmsam:dynamics.com";
			}
			if (crmBase.equals("crm4.dynamics.com"))
			{
				return "crmemea:dynamics.com";
			}
			if (crmBase.equals("crm5.dynamics.com"))
			{
				return "crmapac:dynamics.com";
			}
			if (crmBase.equals("crm6.dynamics.com"))
			{
				return "crmoce:dynamics.com";
			}
			if (crmBase.equals("crm7.dynamics.com"))
			{
				return "crmjpn:dynamics.com";
			}
			if (crmBase.equals("crm9.dynamics.com"))
			{
				return "crmgcc:dynamics.com";
			}
		}

		return "crmna:dynamics.com";
	}
}
