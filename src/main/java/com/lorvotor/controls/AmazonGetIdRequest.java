package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Asks Cognito for the identity ID that belongs to this pool and login.
 */
public class AmazonGetIdRequest extends AmazonCognitoRequestBase
{

	// region Constructor

	public AmazonGetIdRequest(String clientID, RequestSuccessBlock fSuccess, RequestErrorBlock fError)
	{
		super(clientID, fSuccess, fError);
	}

	// endregion

	// region Methods

	public String resolveIdentityPoolID()
	{
		// ATTENTION: Enter your identity pool here
       return "us-west-2:YOUR_IDENTITY_POOL_ID";
	}

	// region Overrides

	@Override
	public String resolveAmazonAction()
	{
		return "AWSCognitoIdentityService.GetId";
	}

	@Override
	public String resolvePostContent()
	{

		// Stands up the content of the post body
		HashMap content = new HashMap();

		// IdentityPoolId
		String identityId = this.resolveIdentityPoolID();
		// The pool ID's region prefix matches the us-west-2 endpoint in resolveBaseURL, so change
		// both together.
		content.put("IdentityPoolId", identityId);

		// Logins
		HashMap Logins = this.getLoginContent();
		content.put("Logins", Logins);

		// Convert the content to JSON
        String json = NativeRequestUtility.utility().convertDictionaryToJSONString(content);

		// Return
		return json;

	}

	@Override
	public Object processJSONResponse(HashMap json)
	{
      // Returns null when the reply has no IdentityId, and throws ClassCastException if the value
      // is not a String.
      return (String)json.get("IdentityId");
	}

	// endregion

	// endregion

}
