package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Wraps a credentials response and reads its values from keys nested under "Credentials".
 */
public class AmazonCredentials extends BackingStoreObjectBase
{

	// region Constructor

	public AmazonCredentials()
	{
		super();
	}

	public AmazonCredentials(HashMap json)
	{
		super(json);
	}

	// endregion

	// region Overrides

	@Override
	public HashMap setStore(HashMap value)
	{
		// The absolute expiry is computed only when the map lacks "expirationTime", so storing a
		// map that already has it keeps the earlier value. Expiration is already an absolute time
		// in epoch seconds, and is kept as it is.
		if (!NativeRequestUtility.utility().dictionaryContainsKey(value, "expirationTime"))
		{
			long expirationInSeconds = (long)this.resolveDoubleForKeyPath(new Object(){public java.util.ArrayList invoke(){ java.util.ArrayList keyPath = new java.util.ArrayList(); keyPath.add("Credentials"); keyPath.add("Expiration"); return keyPath; }}.invoke());
			long expirationTime = expirationInSeconds;

            // This writes into the caller's map, so the caller also sees the new key.
            value.put("expirationTime", expirationTime);
		}
		this._store = value;
		return value;
	}

	@Override
	public HashMap getStore()
	{
		return this._store;
	}

	// endregion

	// region Properties



	public String getAccessKeyId()
	{
		return this.resolveStringForKeyPath(
				new Object(){public java.util.ArrayList invoke(){ java.util.ArrayList keyPath = new java.util.ArrayList(); keyPath.add("Credentials"); keyPath.add("AccessKeyId"); return keyPath; }}.invoke());
	}

	public String getSecretKey()
	{
		return this.resolveStringForKeyPath(
				new Object(){public java.util.ArrayList invoke(){ java.util.ArrayList keyPath = new java.util.ArrayList(); keyPath.add("Credentials"); keyPath.add("SecretKey"); return keyPath; }}.invoke());
	}

	public String getSessionToken()
	{
		return this.resolveStringForKeyPath(
				new Object(){public java.util.ArrayList invoke(){ java.util.ArrayList keyPath = new java.util.ArrayList(); keyPath.add("Credentials"); keyPath.add("SessionToken"); return keyPath; }}.invoke());
	}

	// endregion

	// region Other Methods


	public boolean isExpired()
	{
		boolean isExpired = false;

		long expirationTime = this.resolveLongForKeyPath(
				new Object(){public java.util.ArrayList invoke(){ java.util.ArrayList keyPath = new java.util.ArrayList(); keyPath.add("expirationTime"); return keyPath; }}.invoke());
		// An expirationTime of 0 means never expired. The comparison is strict, so the exact
		// expiry second still counts as valid.
		if (expirationTime != 0)
		{
			long currentTime = NativeRequestUtility.utility().getCurrentTimeInSeconds();
			if (expirationTime < currentTime)
			{
				isExpired = true;
			}
		}

		return isExpired;
	}


	// endregion

}
