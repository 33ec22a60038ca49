/*
 * Base for requests to the Amazon Cognito Identity service in us-west-2. It fixes the URL, an
 * empty action, the Amazon JSON content type and POST. Each request gets an X-AMZ-TARGET header
 * naming the subclass's operation and an X-AMZ-DATE header. Subclasses build the body and may use
 * getLoginContent, which reads the open ID and provider, so set both before the request is sent.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public abstract class AmazonCognitoRequestBase extends SessionRequestBase
{

	// region Constructor

	public AmazonCognitoRequestBase(String clientID, RequestSuccessBlock fSuccess, RequestErrorBlock fError)
	{
		super(clientID, fSuccess, fError);
	}

	// endregion

	// region Properties

	public String setOpenID(String value)
	{
		this._openID = value;
		return value;
	}
	private String _openID;
	public String getOpenID()
	{
		return this._openID;
	}

	public AmazonOpenIDProvider setOpenIDProvider(AmazonOpenIDProvider value)
	{
		this._openIDProvider = value;
		return value;
	}
	private AmazonOpenIDProvider _openIDProvider;
	public AmazonOpenIDProvider getOpenIDProvider()
	{
		return this._openIDProvider;
	}

	// endregion

	// region Methods overrides

	@Override
	public String resolveBaseURL()
	{
		return "https://cognito-identity.us-west-2.amazonaws.com/";

	}

	@Override
	public String resolveAction()
	{
		return "";
	}


   @Override
   public SessionContentType resolveContentType()
   {
       return SessionContentType.AMAZON_JSON;
   }

    @Override
    public   SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    @Override
	public HashMap resolveAdditionalHeaderFields()
	{
		HashMap headerFields = new HashMap();

		// The operation name comes from the subclass, e.g.
		// "AWSCognitoIdentityService.GetCredentialsForIdentity".
		headerFields.put("X-AMZ-TARGET", this.resolveAmazonAction());

		// Local time is converted to UTC before formatting, so the date header is in UTC.
		String formattedDate = DateUtility.convertDateToISO8601Basic(DateUtility.convertLocalTimeToUTC(DateUtility.now()));
		headerFields.put("X-AMZ-DATE", formattedDate);

		return headerFields;
	}

	// endregion

	// region Methods

	public HashMap getLoginContent()
	{
		HashMap login = new HashMap();
		// A null provider, or one that is neither Google nor Microsoft, leaves the Logins map
		// empty.
		if (this.getOpenIDProvider() == AmazonOpenIDProvider.GOOGLE)
		{
			login.put("accounts.google.com", this.getOpenID());
		}
      else if (this.getOpenIDProvider() == AmazonOpenIDProvider.MICROSOFT)
      {
          login.put("login.microsoftonline.com/YOUR_TENANT_ID/v2.0", this.getOpenID());
      }
		return login;
	}

	/**
	 * Subclasses return the operation name sent in the X-AMZ-TARGET header.
	 */
	public abstract String resolveAmazonAction();

	// endregion

}
