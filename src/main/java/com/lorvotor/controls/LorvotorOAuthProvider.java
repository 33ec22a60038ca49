/*
 * Gives the OAuth endpoints on the Lorvotor authentication host and records which provider the
 * user signed in with. getCloudProvider always reports LORVOTOR, but key lookup and
 * additionalLogoutUrl follow _loginProvider. Call setLoginProviderType before either is used, or
 * both fall back to LORVOTOR.
 */
package com.lorvotor.controls;

public class LorvotorOAuthProvider extends OAuthProvider {
	public LorvotorOAuthProvider() {
		// Starts as LORVOTOR until setLoginProviderType is called.
		_loginProvider = getCloudProvider();
	}

	/**
	 * Set to LORVOTOR by the constructor; if the setter passes null, additionalLogoutUrl returns
	 * null and resolveKeys passes null to the base.
	 */
	CloudProviderType _loginProvider;
	public CloudProviderType getLoginProvider() {
		return _loginProvider;
	}
	public void setLoginProviderType(CloudProviderType provider) {
		_loginProvider = provider;
	}

	@Override
	public String getAuthURL() {
		return LorvotorRequestBase.baseAuthenticationURL + "/connect/";
	}

	@Override
	public String getTokenURL() {
		// The token endpoint is the same "/connect/" address as the authorization endpoint.
		return getAuthURL();
	}

	@Override
	public String getLogoutUrl() {
		return LorvotorRequestBase.baseAuthenticationURL + "/connect/logout";
	}

	/**
	 * Logout URL of the provider used to sign in. It is null for types without one, including
	 * LORVOTOR.
	 */
	public String additionalLogoutUrl() {
		return resolveLogoutURLForType(_loginProvider);
	}

	@Override
	public CloudProviderType getCloudProvider() {
		return CloudProviderType.LORVOTOR;
	}

	@Override
	protected OAuthKeys resolveKeys(CloudProviderType provider) {
		// The provider argument is ignored, so the keys always belong to the sign-in provider.
		return super.resolveKeys(_loginProvider);
	}

	/**
	 * Several types share one URL: the three Google types map to Google's, and MICROSOFT,
	 * MICROSOFT_PROVIDER and SHARE_POINT map to Microsoft's.
	 */
	public static String resolveLogoutURLForType(CloudProviderType type) {
		String url;
		if (type == CloudProviderType.GOOGLE || type == CloudProviderType.GOOGLE_PROVIDER || type == CloudProviderType.GOOGLE_ANALYTICS) {
			url = GoogleOAuthProvider.getProviderLogoutUrl();
		} else if (type == CloudProviderType.BOX) {
			url = BoxOAuthProvider.getProviderLogoutUrl();
		} else if (type == CloudProviderType.DROPBOX) {
			url = DropboxOAuthProvider.getProviderLogoutUrl();
		} else if (type == CloudProviderType.MICROSOFT || type == CloudProviderType.MICROSOFT_PROVIDER || type == CloudProviderType.SHARE_POINT) {
			url = MicrosoftOAuthProvider.getProviderLogoutUrl();
		} else {
			url = null;
		}
		return url;
	}

}
