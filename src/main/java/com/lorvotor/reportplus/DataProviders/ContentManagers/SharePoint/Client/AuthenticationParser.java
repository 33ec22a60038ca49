/*
 * Parses a Login SOAP response into an AuthenticationResponse. It first requires a LoginResult
 * element. It then copies the text of every later CookieName, ErrorCode and TimeoutSeconds start
 * tag onto the result and ignores other tags.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AuthenticationParser extends ResultParserBase<AuthenticationResponse> {

	private static final String LOG_TAG = "AuthenticationParser";
	
	private static final String LOGIN_RESULT = "LoginResult";
	private static final String ERROR_CODE = "ErrorCode";
	private static final String COOKIE_NAME = "CookieName";
	private static final String TIMEOUT_SECONDS = "TimeoutSeconds";
	
	@Override
	protected AuthenticationResponse parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException,
			ServiceException {
		
		// Without a LoginResult element the response cannot be read, so parsing fails as a format
		// error instead of returning an empty result.
		if (!nextTag(parser, LOGIN_RESULT)) {
			throw newResponseFormatErrorException();
		}
		
		AuthenticationResponse result = new AuthenticationResponse();
		String errorCodeValue = null;

        // Scans start tags until nextStartTag returns false. If a tag appears twice, the later
        // value overwrites the earlier one.
        while( nextStartTag(parser) ) {
            String tagName = parser.getName();
            
            if( tagName != null ) {
            	if( tagName.equals( COOKIE_NAME ) ) {
            		String cookieName = getCurrentTagValue(parser);
            		result.setCookieName(cookieName);
            	} else if (tagName.equals(ERROR_CODE)) {
            		// Also kept in a local variable so the check after the loop can tell whether
            		// an ErrorCode tag appeared at all.
            		errorCodeValue = getCurrentTagValue(parser); 
            		result.setErrorCode(errorCodeValue);
            	} else if (tagName.equals(TIMEOUT_SECONDS)) {
            		String timeOutSeconds = getCurrentTagValue(parser);	
            		result.setTimeoutSeconds(timeOutSeconds);
            	} 
            }
        }
        
        // Only ErrorCode is required; the CookieName and TimeoutSeconds tags may be absent without
        // failing the parse.
        if (errorCodeValue == null) {
        	// we didn't receive an error code, something
    		// must have gone wrong.
        	throw newResponseFormatErrorException();
        }
        
        return result;
	}
}
