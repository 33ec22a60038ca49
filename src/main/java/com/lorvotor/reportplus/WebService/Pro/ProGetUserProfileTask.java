/*
 * Downloads the user profile as a plain string and turns it into a UserProfile using
 * UserProfileDeserializer.
 */
package com.lorvotor.reportplus.WebService.Pro;

import com.lorvotor.reportplus.DashboardModel.Xml.UserProfileDeserializer;
import com.lorvotor.reportplus.UserProfile.UserProfile;
import com.lorvotor.reportplus.WebService.Unified.CommonGetWebServiceBase;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class ProGetUserProfileTask extends CommonGetWebServiceBase<UserProfile>  {
    public ProGetUserProfileTask(WebServiceResultDelegate<UserProfile> delegate) {
        super(delegate);
    }

    @Override
    public String task() {
        return  "api/repository/GetUserProfile";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.STRING;
    }

    @Override
    public UserProfile responseCompleted(String string) throws Exception {
        UserProfileDeserializer deserializer = new UserProfileDeserializer();

        try {
            // The string is turned back into UTF-8 bytes and wrapped in a reader because the
            // deserializer reads from a Reader; any parse failure is passed on unchanged to the
            // caller.
            return deserializer.deserialize(new InputStreamReader(new ByteArrayInputStream(string.getBytes("UTF-8"))));
        } catch (Exception ex) {
            throw ex;
        }
    }
}
