package com.lorvotor.controls;

/**
 * Microsoft flavour of LoginBase, registered under the name "MSLogin". The account-info request it
 * builds passes the caller's error block.
 */
public class LoginToMicrosoft extends LoginBase
{

    public LoginToMicrosoft(Object browser, OAuthProvider oauthProvider, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("MSLogin", browser, oauthProvider, success, error);

    }

    @Override
    public AmazonOpenIDProvider resolveOpenIdProvider()
    {
        return AmazonOpenIDProvider.MICROSOFT;
    }

    @Override
    public CloudProviderType resolveProvider()
    {
        return CloudProviderType.MICROSOFT;
    }

    @Override
    public OAuthRequestBase resolveAccoutRequest(TokenState token, RequestSuccessBlock success)
    {
        // Account-info failures are reported through the caller's error block.
        return new MicrosoftGetAccountInfo(token, success, _errorHandler);
    }
}
