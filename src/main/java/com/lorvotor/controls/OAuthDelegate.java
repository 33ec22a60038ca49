/*
 * Callback that supplies OAuth client keys for each cloud provider and receives token state
 * changes.
 */
package com.lorvotor.controls;

public interface OAuthDelegate {
	OAuthKeys resolveKeys(CloudProviderType providerType);

	void tokenStateUpdated(TokenState value);
}
