/*
 * Completes a SharePoint OAuth sign-in once the web view has produced an authorization code and a
 * first token. foundToken either continues at once when the provider already knows its SharePoint
 * endpoint, or first runs a discovery request that sets that endpoint to the root site and then
 * redeems the same code for a second token. successfulDiscovery then fetches account info,
 * accountRecieved stores the user info and user id in the token state and reports success through
 * the base class, and a last site-info request adds the site title afterwards. Failures of the
 * discovery, token and account-info requests all go to the base error handler.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class SharePointLoginRequest extends OAuthLoginRequest {
    public SharePointLoginRequest(String tag, Object webview, OAuthProvider provider, RequestSuccessBlock success,
                                  RequestErrorBlock error) {
        super(tag, webview, provider, success, error);
    }

    /**
     * Holds the first token state so the anonymous discovery callbacks can still reach it after
     * foundToken has returned.
     */
    class FoundTokenContext {
        public TokenState initialTokenState;
    }

    public void foundToken(final OAuthGetTokenRequest request, HashMap json) {
        final FoundTokenContext context = new FoundTokenContext();
        TokenObject message = createToken(json);

        context.initialTokenState = new TokenState();
        context.initialTokenState.setToken(message);
        context.initialTokenState.setProvider(this.getAuthProvider().getCloudProvider());

        // With an endpoint already set, the first token is used both for the account lookup and in
        // the reported token state; otherwise the reported state gets the token parsed from the
        // second token response, while account info is still fetched with the first token.
        Request discoveryRequest;
        if (((SharePointOAuthProvider) this.getAuthProvider()).getEndpoint() != null) {
            successfulDiscovery(context.initialTokenState, context.initialTokenState.getToken());
        } else {
            discoveryRequest = createDiscoveryRequest(message, request.getCode(), new RequestSuccessBlock() {
                public void invoke(RequestBase request, Object response) {
                    successfulDiscovery(context.initialTokenState, createToken((HashMap) response));
                }
            },
                    new RequestErrorBlock() {
                        public void invoke(RequestBase request, CloudError response) {
                            SharePointLoginRequest.this.error(response);
                        }
                    });
            discoveryRequest.execute();
        }
    }

    class CreateDiscoveryRequestContext {
        public String code;
        public RequestSuccessBlock success;
        public RequestErrorBlock error;
        public DiscoveryServices discoveryServices;
        public OAuthGetTokenRequest sharePointRequest;
    }

    /**
     * Discovery runs with a SHARE_POINT token state built from the first token; on success it sets
     * the root site as the endpoint on the provider before a token request is created with that
     * same provider. Only the discovery request is returned and it is not started here, so the
     * caller must call execute. The success and error blocks passed in go to the token request,
     * and the error block also handles a failed discovery.
     */
    public Request createDiscoveryRequest(TokenObject token, String authorizationCode, RequestSuccessBlock success,
                                          RequestErrorBlock error) {
        final CreateDiscoveryRequestContext context = new CreateDiscoveryRequestContext();
        context.code = authorizationCode;
        context.success = success;
        context.error = error;

        TokenState ts = new TokenState();
        ts.setToken(token);
        ts.setProvider(CloudProviderType.SHARE_POINT);

        Request discoveryRequest = new SharePointDiscoveryRequest(ts, new RequestSuccessBlock() {
            public void invoke(RequestBase request, Object object) {
                context.discoveryServices = (DiscoveryServices) object;
                ((SharePointOAuthProvider) getAuthProvider())
                        .setEndpoint(context.discoveryServices.getRootSharePointSite());

                context.sharePointRequest = new OAuthGetTokenRequest("GetToken", getAuthProvider(),
                        context.success, context.error);
                context.sharePointRequest.setCode(context.code);
                context.sharePointRequest.execute();
            }
        }, context.error);
        return discoveryRequest;
    }

    class SuccessfulDiscoveryContext {
        public TokenState tokenState;
    }

    /**
     * Account info is requested with initialTokenState, while the state that is filled in and
     * reported is the new one built from token; the two carry the same token only when no
     * discovery was needed.
     */
    private void successfulDiscovery(TokenState initialTokenState, TokenObject token) {
        final SuccessfulDiscoveryContext context = new SuccessfulDiscoveryContext();
        context.tokenState = new TokenState();
        context.tokenState.setToken(token);
        context.tokenState.setProvider(this.getAuthProvider().getCloudProvider());

        RequestSuccessBlock accountSuccess = new RequestSuccessBlock() {
            public void invoke(RequestBase request, Object object) {
                accountRecieved(context.tokenState, (CloudAccountUserInfo) object);
            }
        };

        SharePointGetAccountInfo getAccountInfoRequest = new SharePointGetAccountInfo(initialTokenState,
                accountSuccess, new RequestErrorBlock() {
            public void invoke(RequestBase request, CloudError error) {
                SharePointLoginRequest.this.error(error);
            }
        });

        getAccountInfoRequest.execute();
        // Success is reported from accountRecieved, after user info and the additional identifier
        // are written into this same tokenState object.
    }

    class AccountRecievedContext {
        public TokenState tokenState;
    }

    /**
     * Fills in the token state with the user info and then passes it to success.
     */
    private void accountRecieved(TokenState tokenState, CloudAccountUserInfo object) {
        final AccountRecievedContext context = new AccountRecievedContext();
        context.tokenState = tokenState;
        context.tokenState.setUserInfo(object);
        context.tokenState
                .setAdditionalIdentifier(context.tokenState.getUserInfo().getUserId());
        // Success is reported before the site-info request runs, so the "title" entry appears in
        // the user info store of the already reported token state only later, and that request is
        // given a null error block.
        SharePointLoginRequest.super.success(context.tokenState);

        SharePointGetSiteInfoRequest request = new SharePointGetSiteInfoRequest(context.tokenState,
                new RequestSuccessBlock() {
                    public void invoke(RequestBase resultRequest, Object resultObject) {
                        HashMap json = (HashMap) resultObject;
                        context.tokenState.getUserInfo().getStore().put("title",
                                json.get("Title"));
                    }
                }, null);
        request.execute();
    }
}
