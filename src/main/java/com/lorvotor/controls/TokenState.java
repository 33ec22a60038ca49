/*
 * Holds one account's token, user info, provider and extra identifier, and converts them to and
 * from a JSON-shaped map. It also runs token refresh. refreshToken queues requests while a single
 * refresh request is running. The refresh request reports back through this object as its
 * callback: foundTokenState replays each queued request with this state, and tokenStateError sends
 * the error to each one. Both paths then clear the queue, so the next refreshToken starts a new
 * refresh.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class TokenState implements OAuthTokenStateCallback {

    private String _additionalIdentifier;
    private TokenObject _token;
    private CloudAccountUserInfo _userInfo;
    private CloudProviderType _provider;

    @Override
    public void foundTokenState(TokenState ts){
        this.refreshSuccess();
    }

    public TokenState(IRequestFactory factory){
        _requestFactory = factory;
    }

    public TokenState(){
        this(new TokenStateRefreshFactory());
    }

    /**
     * Falls back to the default factory when the stored one is null, so a null passed to the
     * constructor still gets a working factory.
     */
    private IRequestFactory _requestFactory;
    private IRequestFactory getRequestFactory(){
        if ( _requestFactory == null ){
            _requestFactory = new TokenStateRefreshFactory();
        }

        return _requestFactory;
    }

    /**
     * A null queue means no refresh is running. The first caller creates the queue and starts the
     * refresh; later callers only append and are replayed when it ends. The request is queued
     * before execute, so a refresh that completes synchronously still replays it.
     */
    public void refreshToken(IOAuthRequest request) {
        if (this._queuedRequests == null) {
            this._queuedRequests = new java.util.ArrayList();
            this._queuedRequests.add(request);
            getRequestFactory().createRefreshRequest(this, request, this).execute();
        } else {
            this._queuedRequests.add(request);
        }
    }

    public static TokenState create(CloudProviderType providerType,
                                    String idToken, String accessToken, String refreshToken, String tokenType, long expirationSeconds)
    {
        HashMap tokenParams = new HashMap();

        tokenParams.put("id_token", idToken);
        tokenParams.put("access_token", accessToken);

        // A null or empty refresh token is left out, so the store has no "refresh_token" key.
        if(refreshToken != null && refreshToken.length() > 0){
            tokenParams.put("refresh_token", refreshToken);
        }

        tokenParams.put("token_type", tokenType);
        // The value is stored directly as the absolute "expirationTime". setStore therefore
        // derives nothing from expires_in, and isExpired compares this number with the current
        // time in seconds.
        tokenParams.put("expirationTime", expirationSeconds);

        TokenState newState = new TokenState();
        newState.setProvider(providerType);
        TokenObject t = new TokenObject();
        t.setStore(tokenParams);
        newState.setToken(t);

        return newState;
    }

    /**
     * Requests waiting on the running refresh; null whenever no refresh is running.
     */
    java.util.ArrayList _queuedRequests;

    public void refreshSuccess() {
        if (_queuedRequests != null) {
            int count = _queuedRequests.size();

            for(int j=0;j< count; j++){
                IOAuthRequest request = (IOAuthRequest) _queuedRequests.get(j);
                // Each request gets this state, which holds the refreshed token, before it is
                // executed again.
                request.setTokenState( this );
                request.execute();
            }

            // Clearing the queue marks the refresh as finished, so a later refreshToken starts a
            // new refresh request.
            _queuedRequests = null;
        }
    }

    public void refreshError(CloudError error) {
        if (_queuedRequests != null) {
            int count = _queuedRequests.size();
            for(int j=0;j< count; j++){
                IOAuthRequest request = (IOAuthRequest) _queuedRequests.get(j);
                request.error(error);
            }

            _queuedRequests = null;
        }
    }

    @Override
    public void tokenStateError(CloudError error) {
        this.refreshError(error);
    }

    public String getAdditionalIdentifier(){
        return _additionalIdentifier;
    }

    public String setAdditionalIdentifier(String value){
        _additionalIdentifier = value;
        return value;
    }

    public TokenObject setToken(TokenObject value){
        _token = value;
        return value;
    }

    public TokenObject getToken(){
        return _token;
    }

    public CloudAccountUserInfo setUserInfo(CloudAccountUserInfo value){
        _userInfo = value;
        return value;
    }

    public CloudAccountUserInfo getUserInfo(){
        return _userInfo;
    }

    public CloudProviderType setProvider(CloudProviderType value){
        _provider = value;
        return value;
    }

    public CloudProviderType getProvider(){
        return _provider;
    }

    /**
     * Requires user info to be set. A user shown as "Ann" with a provider titled "Drive" gives
     * "Ann_Drive".
     */
    public String resolveKey(){
        String providerName = CloudProviderTypeUtility.convertTypeToTitle(this.getProvider());
        return this.getUserInfo().getDisplayName() + "_" + providerName;
    }

    public String getJSONString(){
        HashMap jsonDictionary = this.getJSON();
        return NativeRequestUtility.utility().convertDictionaryToJSONString(jsonDictionary);
    }

    public HashMap getJSON(){
        HashMap dictionary = new HashMap();

        if (this.getToken() != null) {
            dictionary.put("token", this.getToken().getJSON());
        }

        dictionary.put("provider", CloudProviderTypeUtility.convertTypeToInt(this.getProvider()));
        // A null identifier is written as an empty string, so loadJSON gives back "" rather than
        // null.
        dictionary.put("additionalIdentifier", this.getAdditionalIdentifier() == null ? "" : this.getAdditionalIdentifier());

        if(this.getUserInfo() != null){
            HashMap userJson = this.getUserInfo().getJSON();
            HashMap temp = new HashMap();
            // The "$type" tag is added only when the provider maps to a class type. Only the user
            // info's "store" entry is kept.
            String classType = CloudProviderTypeUtility.resolveCloudProviderClassType(this.getProvider());
            if ( classType != null ){
                temp.put("$type", classType);
            }

            temp.put("store", userJson.get("store"));
            dictionary.put("userInfo", temp);
        }

        return dictionary;
    }

    public void loadJSON(HashMap json)
    {
        if (NativeRequestUtility.utility().dictionaryContainsKey(json, "provider")) {
            // The provider is read first because both user-info conversions below depend on it.
            this.setProvider(CloudProviderTypeUtility.convertIntToType((Integer)json.get("provider")));
        }

        // Set when the user came in the older string form under "user". The token is then expected
        // as a JSON string too, not as a map holding "store".
        boolean deprecatedWay = false;
        if (NativeRequestUtility.utility().dictionaryContainsKey(json, "userInfo")) {
            HashMap dic =  (HashMap)((HashMap)json.get("userInfo")).get("store");
            this.setUserInfo(CloudProviderTypeUtility.convertJSONToUserInfoForType(dic, this.getProvider()));
        }
        //legacy string serialized user
        else if(NativeRequestUtility.utility().dictionaryContainsKey(json, "user")){
            deprecatedWay = true;
            HashMap jsonDic = NativeRequestUtility.utility().jsonFromString((String)json.get("user"));
            this.setUserInfo(CloudProviderTypeUtility.convertJSONToUserInfoForType(jsonDic, this.getProvider()));
        }

        if (NativeRequestUtility.utility().dictionaryContainsKey(json, "token")) {

            if (!deprecatedWay) {
                HashMap dic = (HashMap)((HashMap)json.get("token")).get("store");
                this.setToken(new TokenObject(dic));
            }
            //legacy string serialized store
            else
            {
                HashMap jsonDic = NativeRequestUtility.utility().jsonFromString((String)json.get("token"));
                this.setToken(new TokenObject(jsonDic));
            }
        }

        if (NativeRequestUtility.utility().dictionaryContainsKey(json, "additionalIdentifier")) {
            this.setAdditionalIdentifier((String) json.get("additionalIdentifier"));
        }
    }

    /**
     * Builds the state with the default refresh factory and fills it from the map.
     */
    public static TokenState loadFromJSON(HashMap json){
        TokenState ts = new TokenState();
        ts.loadJSON(json);
        return ts;
    }
}
