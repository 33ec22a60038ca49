/*
 * Builds the account info locally from the ID token rather than over the network. It decodes the
 * token's payload, parses it as JSON, wraps it in SharePointAccountUserInfo and reports success
 * synchronously.
 */
package com.lorvotor.controls;

public class SharePointGetAccountInfo extends MicrosoftGetAccountInfo
{
	public SharePointGetAccountInfo(TokenState tokenState, RequestSuccessBlock successHandler, RequestErrorBlock errorHandler)
	{
		super(tokenState, successHandler, errorHandler);
	}
	
	public void execute()
	{
		String token = this.getTokenState().getToken().getIDToken();
		// Index 1 is the middle segment of the dot-separated header.payload.signature token form.
		String payload = com.lorvotor.controls.NativeRequestUtility.utility().stringSplit(token, '.')[1];
		// pad the base64 payload to a multiple of 4
		int count = payload.length() % 4;
		// For example, a length of 10 leaves 10 % 4 = 2, so "=" is appended twice to reach 12. The
		// loop appends at most three times.
		while (count > 0)
		{
			payload += "=";
			count = payload.length() % 4;
		}
		String decoded = com.lorvotor.controls.NativeRequestUtility.utility().base64Decode(payload);
		java.util.HashMap tokenData = com.lorvotor.controls.NativeRequestUtility.utility().jsonFromString(decoded);
		SharePointAccountUserInfo accountInfo = new SharePointAccountUserInfo(tokenData);
		this.success(accountInfo);
	}
}
