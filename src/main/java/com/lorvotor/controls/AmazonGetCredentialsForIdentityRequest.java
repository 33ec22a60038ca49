/*
 * Fetches temporary credentials for one Cognito identity. The JSON body holds the stored
 * IdentityId and the base class's Logins map. The response map is wrapped in AmazonCredentials as
 * the result. Call setIdentityId, setOpenID and setOpenIDProvider before the body is built, or the
 * body carries null or empty entries.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class AmazonGetCredentialsForIdentityRequest extends AmazonCognitoRequestBase
{
	// region Constructor

	public AmazonGetCredentialsForIdentityRequest(String clientID, RequestSuccessBlock fSuccess, RequestErrorBlock fError)
	{
		super(clientID, fSuccess, fError);
	}

	// endregion

	// region Properties

	public String setIdentityId(String value)
	{
		this._identityId = value;
		return value;
	}
	private String _identityId;
	public String getIdentityId()
	{
		return this._identityId;
	}

	// endregion

	// region Methods

	@Override
	public String resolveAmazonAction()
	{
		return "AWSCognitoIdentityService.GetCredentialsForIdentity";
	}

	@Override
	public String resolvePostContent()
	{
		HashMap content = new HashMap();

		// IdentityId
		content.put("IdentityId", this.getIdentityId());

		// Logins
		HashMap Logins = this.getLoginContent();
		content.put("Logins", Logins);

		// Convert the content to JSON
		return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
	}

	/**
	 * The whole response map is handed over, since AmazonCredentials reads its keys under
	 * "Credentials".
	 */
	@Override
	public Object processJSONResponse(HashMap json)
	{
		// Results
		AmazonCredentials result = new AmazonCredentials(json);

		// Return
		return result;
	}

	@Override
	public void error(CloudError error)
	{
		// No extra handling; errors go to the base class.
		super.error(error);
	}

	// endregion
}
