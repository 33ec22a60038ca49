package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class for Session type of RequestBase implementations.
 * This provides an implementation of an execute method that uses a SessionTask.
 * It also defines a virtual function for creating a new URLRequest object 
 * using the return value of various functions.  
 */
public abstract class SessionRequestBase extends Request implements SessionDelegate {
	/**
	 * Set by error() and checked before success is reported. Nothing in this class clears it, so
	 * once set, success stays suppressed for this instance.
	 */
	boolean _errorOccurred;
    /**
     * Created lazily and then kept, so the Content-Type header and the multipart body use the same
     * boundary.
     */
    String _multipartFormDataBoundary;
	SessionTask _session;
	SessionRequestProgressUpdateBlock _progressBlock;
	SessionRequestFileDownloadedBlock _downloaded;
	
	public SessionRequestBase(RequestSuccessBlock success, RequestErrorBlock error) {
		super(success, error);
	}
	
	public SessionRequestBase(String UniqueIdentifier, RequestSuccessBlock success, RequestErrorBlock error) {
		super(UniqueIdentifier, success, error);
	}
	
	public SessionRequestBase(String UniqueIdentifier, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloaded) {
	    super(UniqueIdentifier, success, error);
 
	    _progressBlock = progress;
	    _downloaded = downloaded;
	}
	
	public void execute() {
		
		// Kept in a field so cancel() can reach the running task.
		_session = this.createSession();
		NativeRequestUtility.utility().executeTask(_session);
	}
	
    /**
     * The base cancel always runs. The task is cancelled only once execute() has stored one.
     */
    public void cancel() {
        
        super.cancel();
        
        if (_session != null)
        {
            NativeRequestUtility.utility().cancelTask(_session);
        }
    }
	
	/** Resolves the HTTPMethod to use in the session.
	 */
	public SessionHTTPMethod resolveHTTPMethod() {
		return SessionHTTPMethod.GET;
	}
	
	/** Resolves the Content Type to use in the session.
	 */
	public SessionContentType resolveContentType() {
		return SessionContentType.JSON;
	}
	
	/** Resolves the Response Type to use in the session.
	 */
	public SessionResponseType resolveResponseType() {
		return SessionResponseType.JSON;
	}
	
	/** Resolves the Session Type to use in the session.
	 */
	public SessionType resolveSessionType() {
		return SessionType.NORMAL;
	}
	
	/** Resolves the Task Type to use in the session.
	 */
	public SessionTaskType resolveTaskType() {
		return SessionTaskType.DATA;
	}
	
	/** Resolves the action to use in the session.
	 * This must be overridden in a subclass.
	 */
	public abstract String resolveAction();
	
	/** Resolves the base URL to connect to when making a request.
	 * This must be overridden in a subclass.
	 */
	public abstract String resolveBaseURL();
	
	/** Builds the params string from a dictionary.
	 * @param params The dictionary containing request parameters to build into a string
	 * which will be appended to the URL or sent in the HTTP body of an HTTP POST request.
	 * @param urlEncode This will URL Encode the parameter values if true.
	 */
    public String buildParams(HashMap params, boolean urlEncode) {

    	// The key order, and so the parameter order, is whatever getDictionaryKeys returns.
    	return buildParams(NativeRequestUtility.utility().getDictionaryKeys(params), params, urlEncode);
    }

	/** Builds the params string from a dictionary.
	 * @param keys This array contains ordered names of parameters from the dictionary which should be sent.
	 * The ordering of keys is significant and should be documented in the HTTP API action for the call this is part of.  
	 * @param params The dictionary containing request parameters to build into a string
	 * which will be appended to the URL or sent in the HTTP body of an HTTP POST request.
	 * @param urlEncode Whether or not the string should be url encoded or not.
	 * @return The final params String
	 */
    public String buildParams(ArrayList keys, HashMap params, boolean urlEncode) {
    	// Returns null when params is null or keys is empty. keys itself must not be null. Values
    	// are cast to String, and only values are encoded; keys go in as given. Keys ["a","b"]
    	// with {a:"1",b:"2"} give "a=1&b=2".
    	if (params != null) {
    		int count = keys.size();
    		if (count > 0) {
    			String s = "";
				String key = null;
				for (int i = 0; i < count; i++)
				{
    				key = (String) keys.get(i);
        			s += key + "=" + (urlEncode ? (NativeRequestUtility.utility().urlEncodeString((String)params.get(key))) : (String)params.get(key));
        			// Puts "&" between pairs but never after the last one.
        			if (i != count - 1) {
        				s += "&";
        			}
				}
    			return s;
    		}
    	}
    	return null;
    }
    
	/** Resolves the whole URL to use for an HTTP request by starting with the baseURL and then concatenating the action.
	 */
	public String resolveURL() {
		
		String baseURL = this.resolveBaseURL();
		
		String action = this.resolveAction();
		
		String finalURL = baseURL;
		
		if (action != null) {
            
		    finalURL += action;
		    
		    if (this.paramsInRequestURL()) {
		        String params = buildParams(this.resolveParams(), this.urlEncodeParams());
		        // A null or empty params string never adds a bare "?".
		        if (params != null && params.length() > 0) {
		            finalURL += "?" + params;
		        }
		    }
		}
		
		return finalURL;
	}
	
	/** Returns whether or not the parameters should be URL encoded or not.
	 */
	public boolean urlEncodeParams() {
		return false;
	}
    
	/** Returns whether or not the parameters should be used to build the query string in the request url.
	 * If the value is true and the string resulting from buildParams is not empty, ? will be added along
	 * with the query string to the request.
	 */
	public boolean paramsInRequestURL() {
	    return true;
	}
	
	/** Resolves params from the Request call.
	 * This should be overridden to provide any HTTP body parameters.
	 */
	public HashMap resolveParams() {
		return new HashMap();
	}
	
	/** Resolves the post contents for the HTTP session.
	 */
	public String resolvePostContent() {        
	    // The body and the query string are exclusive: params go into the body only when
	    // paramsInRequestURL() is false.
	    return paramsInRequestURL() ? null : buildParams(this.resolveParams(), this.urlEncodeParams());
	}
	
	/** Resolves the post content data for the HTTP session.
	 */
	public byte[] resolvePostContentData() {        
	    return null;
	}
	
	/** Resolves the Authorization header for the HTTP session.
	 */
	public String resolveAuthorization() {
		return null;
	}
	
	/** Resolves the user name for the HTTP session.
	 */
	public String resolveUserName() {
		return null;
	}
	
	/** Resolves the password for the HTTP session.
	 */
	public String resolvePassword() {
		return null;
	}
	
	/** Resolves the challenge user name for authentication to the HTTP session.
	 */
	public String resolveChallengeUsername() {
		// Defaults to the plain user name, so overriding resolveUserName also changes this.
		return this.resolveUserName();
	}
	
	/** Resolves the challenge password for authentication to the HTTP session.
	 */
	public String resolveChallengePassword() {
		// Defaults to the plain password, so overriding resolvePassword also changes this.
		return this.resolvePassword();
	}
	
	/** Resolves the additional header fields for the HTTP session.
	 */
	public HashMap resolveAdditionalHeaderFields() {
		return null;
	}
	
	public boolean resolveAllowAutoRedirect() {
		return true;
	}
	
	public boolean resolveAllowResponseReadContent() {
		return true;
	}
	
	/** Processes the JSON response resulting from the session.
	 */
	public Object processJSONResponse(HashMap response) {
		return null;
	}
	
	/** Processes the Data response resulting from the session.
	 */
	public Object processDataResponse(byte[] response) {
	    return null;	
	}
	
	/** Processes the String response resulting from the session.
	 */
	public Object processStringResponse(String response) {
		return null;
	}
	
	/** Processes the XML response resulting from the session.
	 */
	public Object processXMLResponse(NativeXmlProxy response) {
		return null;
	}
    
	/**
	 * Returns null for any method not listed here.
	 */
	public String getHTTPMethodString() {
    	
    	String method = null;
        SessionHTTPMethod m = this.resolveHTTPMethod();
        
        if (m == SessionHTTPMethod.POST){
            method = "POST";
        }
        else if (m == SessionHTTPMethod.GET){
            method = "GET";
        }
        else if (m == SessionHTTPMethod.DELETE) {
            method = "DELETE";
        }
        else if (m == SessionHTTPMethod.PUT) {
            method = "PUT";
        }
        else if (m == SessionHTTPMethod.PATCH) {
            method = "PATCH";
        }
        
        return method;
	}
	
	/**
	 * Returns null for NONE, and for any type not listed, so no content type is passed on.
	 */
	public String getContentTypeString() {

        String contentTypeValue = null;
        
        SessionContentType ct = this.resolveContentType();
        if (ct == SessionContentType.XML) {
            contentTypeValue = "text/xml; charset=utf-8";
        }
        else 
        if (ct == SessionContentType.URLENCODE_FORM) {
            contentTypeValue = "application/x-www-form-urlencoded";
        }
        else 
        if (ct == SessionContentType.SOAP_XML) {
            contentTypeValue = "application/soap+xml; charset=utf-8";
        }
        else 
        if (ct == SessionContentType.JSON) {
            contentTypeValue = "application/json";
        }
        else 
        if (ct == SessionContentType.AMAZON_JSON){
            contentTypeValue = "application/x-amz-json-1.1";
        }
        else if (ct == SessionContentType.MULTIPART_FORM_DATA) {
            // Uses the cached boundary, so repeated calls return the same header value.
            contentTypeValue = "multipart/form-data; boundary=" + this.getMultipartFormDataBoundary();
        }
        else 
        if (ct == SessionContentType.NONE) {
            contentTypeValue = null;
        }
        
        return contentTypeValue;
	}

    protected String getMultipartFormDataBoundary() {
        if (this._multipartFormDataBoundary == null) {
            this._multipartFormDataBoundary = NativeRequestUtility.utility().generateUID();
        }
        return this._multipartFormDataBoundary;
    }
	
	/** Creates the URLRequest and Session task for use with the request.
	 */
	public SessionTask createSession() {
		
		// Each resolve hook runs once here. resolveURL() below calls resolveParams again, so that
		// hook may run twice per session.
		URLRequest r = new URLRequest();
		
		r.content =  this.resolvePostContent();
		
		r.contentType = this.resolveContentType();

		r.contentData = this.resolvePostContentData();
		
		r.method = this.resolveHTTPMethod();
		
		r.additionalHeaders = this.resolveAdditionalHeaderFields();
		
		r.responseType = this.resolveResponseType();
		
		r.authorization = this.resolveAuthorization();
		
		r.allowAutoRedirect = this.resolveAllowAutoRedirect();
		
		r.allowResponseReadContent = this.resolveAllowResponseReadContent();
		
        String method = this.getHTTPMethodString();
        
        String contentTypeValue =  this.getContentTypeString();
        
        r.webRequest = NativeRequestUtility.utility().createRequest(this.resolveURL(), 
        		 r.content, r.contentData, method, contentTypeValue, 
                 r.authorization, 
                 r.additionalHeaders);
        
        // This instance is the delegate, so completion, error and progress callbacks come back to
        // the methods below.
        return NativeRequestUtility.utility().createSession(this.resolveTaskType(), this.resolveSessionType(), r, this);
	}

	public void sessionFailedWithError(SessionTask session, CloudError error) {
		this.error(error);
	}

	public boolean processHeaders(int status, HashMap headers) {
		return false;
	}

	/**
	 * The response object must match the request's response type, or the cast throws. A null
	 * response, or an unlisted type, reports success with null.
	 */
	@SuppressWarnings("unchecked")
	public void sessionComplete(SessionTask session, Object responseObject) {
		
		 Object result = null;
		 
		 if (responseObject != null) {
		     
		     if (session.request.responseType == SessionResponseType.JSON) {
		         result = this.processJSONResponse((HashMap)responseObject);
		     }
		     else if (session.request.responseType == SessionResponseType.DATA) {
		         result = this.processDataResponse((byte[])responseObject);
		     }
		     else if (session.request.responseType == SessionResponseType.XML){
		         result = this.processXMLResponse((NativeXmlProxy)responseObject);
		     }
		     else if (session.request.responseType == SessionResponseType.STRING){
		         result = this.processStringResponse((String)responseObject);
		     }
		 }
		
		 // Suppresses success when an error was already reported for this request.
		 if (!_errorOccurred) {
			 this.success(result);
		 }
	}
	
	// Records that an error occurred so that success is not reported afterwards.
	public void error(CloudError error) {
		_errorOccurred = true;
		super.error(error);
	}

	/**
	 * Download and upload progress both go to the same block, so the callback cannot tell them
	 * apart.
	 */
	public void sessionDownloadUpdate(SessionTask session, long newlyDownloadedBytes, long totalBytes) {

		progressUpdate(session, newlyDownloadedBytes, totalBytes);
	}

	public void sessionUploadUpdate(SessionTask session, long newlyUploadedBytes, long totalBytesUploaded) {

		progressUpdate(session, newlyUploadedBytes, totalBytesUploaded);
		
	}
	
	/**
	 * Does nothing when no download block was given.
	 */
	public void sessionFileDownloaded(SessionTask session, String fileLocation) {

		if (_downloaded != null) {
			_downloaded.invoke(this, fileLocation);
		}
	}

	/**
	 * Despite the parameter names, this also carries download progress. Does nothing when no
	 * progress block was given.
	 */
	private void progressUpdate(SessionTask session, long newlyUploadedBytes, long totalBytesUploaded) {
		if (_progressBlock != null) {
			_progressBlock.invoke(this, newlyUploadedBytes, totalBytesUploaded);
		}
		
	}
	
}
