/*
 * Runs a login as a chain of asynchronous requests, each started from the previous one's success
 * callback. An OAuth login yields a token. Its ID token and the subclass's OpenID provider are
 * used to request an identity id, and then credentials for that identity. The token, the
 * credentials and the provider type are combined into a token state, which is passed to the
 * subclass's account request. When that request succeeds, the user info is attached and success is
 * called. Every step reports failure to the same error callback given to the constructor.
 */
package com.lorvotor.controls;

/**
 * Base class for executing a login with an authorization provider and executing a success callback or error callback
 */

public abstract class LoginBase extends Request
{
	/**
	 * The error callback reused by every request in the chain; the browser and provider are used
	 * only by the first login request.
	 */
	private RequestErrorBlock _errorBlock;
	private Object _browser;
	private OAuthProvider _provider;
	
	/**
	 * Create a new instance of the LoginBase class
	 */
	
	public LoginBase(String key, Object browser, OAuthProvider provider, RequestSuccessBlock success, RequestErrorBlock error)
	{
		super(key, success, error);
		_errorBlock = error;
		_browser = browser;
		_provider = provider;
	}
	
	/**
	 * Execute the end to end login using the parameters provided in the constructor for success callback, error callback, the browser control and OAuthProvider
	 */
	
	public void execute()
	{

		// Returns as soon as the login request is queued; the rest of the chain runs from its
		// success callback.
		final __closure_LoginBase_Execute __closure = new __closure_LoginBase_Execute();
		
		OAuthLoginRequest mRequest = new OAuthLoginRequest("OAuthLogin", _browser, _provider, new RequestSuccessBlock() {
			public void invoke(RequestBase req, Object obj) {
				
						__closure.token = (TokenObject)obj;
						
						tokenRecieved(__closure.token);
						}

			},
					_errorBlock);
		
		RequestManager.pushAsync(mRequest);
	}
	class __closure_LoginBase_Execute {
				public TokenObject token;
			}
	/**
	 * The closure carries the token into the identity callback so that identifyRecieved receives
	 * both the identity and the token.
	 */
	private void tokenRecieved(TokenObject token)
	{
		final __closure_LoginBase_TokenRecieved __closure = new __closure_LoginBase_TokenRecieved();
		 __closure.token = token;
		
		AmazonGetIdRequest r = new AmazonGetIdRequest("AmznGetIdentity", new RequestSuccessBlock() {
			public void invoke(RequestBase req, Object value) {
				
						__closure.identity = (String)value;
						
						identifyRecieved(__closure.identity, __closure.token);
						}
			},
					_errorBlock);
		
		r.setOpenID(__closure.token.getIDToken());
		r.setOpenIDProvider(resolveOpenIdProvider());
		RequestManager.pushAsync(r);
	}
	
	class __closure_LoginBase_TokenRecieved {
				public TokenObject token;
				public String identity;
			}
	private void identifyRecieved(String identity, TokenObject token)
	{
		final __closure_LoginBase_IdentifyRecieved __closure = new __closure_LoginBase_IdentifyRecieved();
		 __closure.token = token;
		
		AmazonGetCredentialsForIdentityRequest getCredReq = new AmazonGetCredentialsForIdentityRequest("AmznGetCredentials",
		new RequestSuccessBlock() {
			public void invoke(RequestBase req, Object cred) {
				
						tokenPairRecieved(__closure.token, (AmazonCredentials)cred);
			}
		}, _errorBlock);
		
		getCredReq.setOpenID(__closure.token.getIDToken());
		getCredReq.setOpenIDProvider(resolveOpenIdProvider());
		getCredReq.setIdentityId(identity);
		RequestManager.pushAsync(getCredReq);
	}
	class __closure_LoginBase_IdentifyRecieved {
				public TokenObject token;
		}
	/**
	 * The provider type comes from the subclass and is stored with the credentials and token.
	 */
	private void tokenPairRecieved(TokenObject token, AmazonCredentials cred)
	{
		AmazonTokenState state = new AmazonTokenState();
		state.setCredentials(cred);
		state.setToken(token);
		state.setProvider(resolveProvider());
		getUserAccountInfo(state);
	}
	
	/**
	 * The success callback reads the token state back from the finished request rather than using
	 * tokenState, so the request returned by resolveAccoutRequest must carry the state.
	 */
	private void getUserAccountInfo(AmazonTokenState tokenState)
	{
		final __closure_LoginBase_GetUserAccountInfo __closure = new __closure_LoginBase_GetUserAccountInfo();
		RequestSuccessBlock success = new RequestSuccessBlock() {
			public void invoke(RequestBase baseRequest, Object info) {
				
						 __closure.req = (OAuthRequestBase)baseRequest;
						 __closure.state = __closure.req.getTokenState();
						 __closure.state.setUserInfo((CloudAccountUserInfo)info);
						 LoginBase.this.success(__closure.state);
			}
		};
		OAuthRequestBase request = resolveAccoutRequest(tokenState, success);
		
		RequestManager.pushAsync(request);
	}
	class __closure_LoginBase_GetUserAccountInfo {
				public OAuthRequestBase req;
				public TokenState state;
			}
	public abstract OAuthRequestBase resolveAccoutRequest(TokenState tokenState, RequestSuccessBlock success);
	
	public abstract CloudProviderType resolveProvider();
	
	public abstract AmazonOpenIDProvider resolveOpenIdProvider();
}
