/*
 * Uploads the user's profile with a PUT to the UpdateUserProfile endpoint and passes the server's
 * boolean reply straight back.
 */
package com.lorvotor.reportplus.WebService.Pro;

import com.lorvotor.reportplus.UserProfile.UserProfile;
import com.lorvotor.reportplus.WebService.Unified.CommonPutWebServiceBase;

public class ProPutUserProfileTask  extends CommonPutWebServiceBase<Boolean> {
    UserProfile _userProfile;
    public ProPutUserProfileTask(UserProfile profile, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);
        _userProfile = profile;
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.BOOL;
    }

    @Override
    public String task() {
        return "api/repository/UpdateUserProfile";
    }

    @Override
    public Boolean responseCompleted(boolean response) throws Exception {
            return response;
    }

    @Override
    public String entityMessage() throws Exception {
        // The body is the profile's bytes decoded as UTF-8 text, so _userProfile must be non-null
        // by the time the body is built.
        return new String(_userProfile.toByteArray(), "UTF-8");
    }
}
