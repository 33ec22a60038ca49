/*
 * Adds CloudError reporting and a readable, settable TokenState to the execute/cancel request
 * contract.
 */
package com.lorvotor.controls;

public interface IOAuthRequest extends IRequest
{
	void error(CloudError tokenError);
	TokenState getTokenState();
	TokenState setTokenState(TokenState tokenState);
}
