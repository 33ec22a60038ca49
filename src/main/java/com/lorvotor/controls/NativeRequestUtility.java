/*
 * Builds HttpURLConnections, runs them on background threads with hand-followed redirects and
 * optional NTLM, and hands results to a SessionTask's delegate on the main looper. A caller keeps
 * the connection from createRequest as the webRequest of a URLRequest, builds the task with
 * createSession, then calls executeTask. The delegate first gets the status and headers; unless it
 * claims them, a second worker thread reads the body as an error, parsed data or a cached download
 * file. The same singleton holds the WebView and callback for browser login, which
 * loadURLInBrowser sets and checkUrl reads, next to helpers for encoding, hashing, JSON-to-HashMap
 * conversion and a per-key file store.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jcifs.http.NtlmHttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class which contains the functionality for making web service calls and authenticating to them.
 */
public class NativeRequestUtility
{
	// Fields
	private static NativeRequestUtility _utility;
	
	/**
	 * Lazily creates the one shared instance, so the browser fields below are the same state
	 * whether reached through an instance or through the static checkUrlForAccessCode.
	 */
	public static NativeRequestUtility utility()
	{
		if(_utility == null)
		{
			_utility = new NativeRequestUtility();
		}
		return _utility;
	}

	/**
	 * The context is handed to UIApplication; the download path and the key file store read cache
	 * and files directories back through UIApplication.getAppContext.
	 */
	public static void setApplicationContext(Context context)
	{
		UIApplication.setContext(context);
	}
	
	public static Context getApplicationContext()
	{
		return UIApplication.getAppContext();
	}

	private NativeRequestUtility()
	{
		
	}
	
	public String generateUID()
	{
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Encodes the UTF-8 bytes with Base64.DEFAULT, which wraps long output and ends with a
	 * newline: "hi" gives "aGk=\n". Returns null only if UTF-8 is unsupported.
	 */
	public String base64Encode(String val)
	{
		String encoded = null;
		try
		{
			encoded = Base64.encodeToString(val.getBytes("UTF-8"), Base64.DEFAULT);
		}
		catch (UnsupportedEncodingException e){}
		
		return encoded;
	}
	
	public String base64Decode(String payload)
	{
		// Base64.DEFAULT decoding ignores the line breaks that base64Encode adds; the bytes become
		// a String in the platform charset, UTF-8 on Android.
		byte[] valueDecoded = Base64.decode(payload, Base64.DEFAULT);
		return new String(valueDecoded);
	}
	
	public String htmlEncodeString(String val)
	{
		return TextUtils.htmlEncode(val);
	}
	
	public String htmlDecodeString(String val)
	{
		// Html.fromHtml also drops markup, so "&lt;b&gt;" becomes "<b>" but "<b>x</b>" becomes
		// just "x".
		return Html.fromHtml(val).toString();
	}
	
	public String urlEncodeString(String val)
	{
		try
		{
			// Form encoding: a space becomes "+", and "/", ":" and "\" are percent-encoded. On
			// failure the input is returned unchanged.
			val = URLEncoder.encode(val, "UTF-8");
		}
		catch(Exception e){}
		return val;
	}
	
	public String urlDecodeString(String val)
	{
		try
		{
			val = URLDecoder.decode(val, "UTF-8");
		}
		catch(Exception e){}
		return val;
	}
	
	public boolean isValidUrl(String url)
	{
		return true;
	}
	
	/**
	 * Creates the web request using default values based on the passed in parameters.
	 */
	public HttpURLConnection createRequest(String url, String content, byte[] contentData, String method, String contentType, String authorization, HashMap additionalHeaderFields)
	{
		HttpURLConnection connection = null;
		// Any failure is swallowed: a malformed URL returns null, while a failure after
		// openConnection, such as an unknown method in setRequestMethod, returns the connection as
		// configured up to that point.
		try
		{
			URL actualURL = new URL(url);
			connection = (HttpURLConnection) actualURL.openConnection();
			// Redirects are turned off so executeTask sees each 301, 302 or 303 and applies its
			// own rules for Authorization and for 303.
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod(method);
			connection.setRequestProperty("Content-Type", contentType == null ? "" : contentType);
			
			if (additionalHeaderFields != null && additionalHeaderFields.keySet().size() > 0)
			{
				for (Object key : additionalHeaderFields.keySet())
				{
					// Keys and values must be Strings; any other type throws, which the catch
					// swallows, so the remaining headers and the Authorization header are then not
					// set.
					connection.setRequestProperty((String)key, (String)additionalHeaderFields.get(key));
				}
			}
			if (authorization != null)
			{
				// Set after the extra headers, so it replaces an Authorization entry given in
				// additionalHeaderFields.
				connection.setRequestProperty("Authorization", authorization);
			}
		}
		catch(Exception e){}
		
		return connection;
	}
	
	/**
	 * Executes a task to make a web call
	 * @param task
	 */
	public void executeTask(final SessionTask task)
	{
		
		// The request runs on this worker thread; the headers callback goes to the main looper,
		// and the body is read on yet another thread, because network reads on the main thread
		// throw NetworkOnMainThreadException.
		Thread t = new Thread(new Runnable()
		{
		
			public void run()
			{
				try
				{
					// Read before anything connects: redirects and NTLM reopen the request with these.
					String method = task.request.webRequest.getRequestMethod();
					Map<String, List<String>> requestProperties = task.request.webRequest.getRequestProperties();
					// Process any authentication requirements
					if (task.type == SessionType.AUTHENTICATION)
					{
						// Create an instance that abstracts out NTLM. jcifs reads the credentials
						// from the URL's user info, as domain, backslash, user, colon and password.
						URL url = task.request.webRequest.getURL();
						// Percent-encoding the whole credential string keeps characters such as
						// "@" or "/" in the password from ending the user info early in the URL
						// built next.
						String userInfo = urlEncodeString(task.domain + "\\" + task.userName + ":" + task.password);
						URL ntlmUrl = new URL(url.getProtocol() + "://" + userInfo + "@" + url.getAuthority() + url.getFile());
						// The jcifs wrapper wraps a fresh connection to the credential-bearing URL
						// and is given the original method and request headers, and it replaces
						// the request's connection.
						task.request.webRequest = reopenRequest(new NtlmHttpURLConnection((HttpURLConnection) ntlmUrl.openConnection()), method, requestProperties);
						task.request.webRequest.setDoOutput(true);
					}
					// If content is specified, set the output for the request to the payload 
					if (task.request.content != null)
			        {
			        	// The body goes out as UTF-8 and the stream is closed before
			        	// getResponseCode below reads the answer.
			        	byte[] outputInBytes = task.request.content.getBytes("UTF-8");
			        	OutputStream os = task.request.webRequest.getOutputStream();
			        	os.write(outputInBytes);
			        	os.close();
			        }
					// If content data is specified, set the output for the request to the payload 
					if (task.request.contentData != null)
			        {
			        	OutputStream os = task.request.webRequest.getOutputStream();
			        	os.write(task.request.contentData);
			        	os.close();
			        }
					
					// Reading the status sends the request, opening the connection if no body was
					// written.
					int statusCode = task.request.webRequest.getResponseCode();
					
					// Track redirects
					while (statusCode == 302 || statusCode == 301 || statusCode == 303)
					{
						 // Create a redirect and execute it manually
			             String loc = task.request.webRequest.getHeaderField("Location");
			             String authorization = task.request.authorization;
			             URL redirectUrl = new URL(task.request.webRequest.getURL(), loc);
			             // The credentials are for the host first asked: a redirect to another host,
			             // and every redirect after it, goes without the Authorization header.
			             if (!redirectUrl.getHost().equalsIgnoreCase(task.request.webRequest.getURL().getHost()))
			             {
			            	 authorization = task.request.authorization = null;
			            	 // The map from getRequestProperties is unmodifiable, so it is copied
			            	 // first; dropping Authorization here also removes it from the headers
			            	 // reopenRequest replays, not just from the value set below.
			            	 requestProperties = new HashMap<String, List<String>>(requestProperties);
			            	 requestProperties.remove("Authorization");
			             }
			             // A 303 points at the result: it is fetched with a GET, without the body.
			             if (statusCode == 303 && !method.equals("HEAD"))
			             {
			            	 method = "GET";
			            	 task.request.content = null;
			            	 task.request.contentData = null;
			             }
			             // For 301 and 302 the method and body are kept, so a POST answered by 302
			             // is sent again as a POST, with the same body, to the new location.
			             task.request.webRequest.disconnect();
			             task.request.webRequest = reopenRequest((HttpURLConnection) redirectUrl.openConnection(), method, requestProperties);
			             if (authorization != null)
			             {
			            	 task.request.webRequest.setRequestProperty("Authorization", authorization);
			             }
			             // Set the output for the redirect 
			             if (task.request.content != null)
					     {
					        byte[] outputInBytes = task.request.content.getBytes("UTF-8");
					        OutputStream os = task.request.webRequest.getOutputStream();
					        os.write(outputInBytes);
					        os.close();
					     }
			             // Set the output for the redirect
						 if (task.request.contentData != null)
						 {
						    OutputStream os = task.request.webRequest.getOutputStream();
						   	os.write(task.request.contentData);
						   	os.close();
						 }
							
						// The loop ends at the first status that is not 301, 302 or 303.
						statusCode = task.request.webRequest.getResponseCode();
					}
					
					// Fire a callback to the user
					final int code = statusCode;
					// The header map is copied for the main thread; HttpURLConnection lists the
					// status line under a null key, which HashMap accepts.
					final HashMap headers = new HashMap(task.request.webRequest.getHeaderFields());
					Handler mainHandler = new Handler(Looper.getMainLooper()); 
					
			        Runnable myRunnable = new Runnable()
					{
			            public void run() 
			            {
			            	// A true return means the delegate handles the response itself: no
			            	// body is read, no completion or error callback follows, and the
			            	// connection is not disconnected here.
			            	if (!task.sessionDelegate.processHeaders(code, headers))
			        		{
				        		Thread bgT = new Thread(new Runnable()
								{
										public void run()
									{
											try
										{
												// Any status from 400 up is reported as a CloudError
												// with the error body as message; lower codes, such
												// as 200 or 304, go to the data or download path.
												if (code >= 400)
												{
													CloudError error = new CloudError();
													error.setErrorCode(code);
														InputStream stream =  task.request.webRequest.getErrorStream();
														// A response with no error body gives a null stream;
														// readString's InputStreamReader then throws, which
														// readString catches, so the message is "".
														error.setErrorMessage(readString(stream));
														
														Handler mainHandler = new Handler(Looper.getMainLooper()); 
														mainHandler.post(new Runnable() 
														{
														            public void run() 
														            {
														            	task.sessionDelegate.sessionFailedWithError(task, error);
		
														            }
														});
				        		
												}
												else if (task.taskType == SessionTaskType.DATA)
												{
													executeDataTask(task);
												}
												else if (task.taskType == SessionTaskType.DOWNLOAD)
												{
													executeDownloadTask(task);
												}
												// A task type other than DATA or DOWNLOAD reads
												// nothing and gets no completion callback before the
												// disconnect.
												task.request.webRequest.disconnect();
											}
										    catch (Exception ex)
							        		{
												handleWebException(ex, task);
												task.request.webRequest.disconnect();
							        			
							        		}
									}
								});
				        		bgT.start();
			        		}
			            } 
					};
					mainHandler.post(myRunnable);
				}
				catch (Exception ex)
        		{
        			// Covers failures before the headers callback, such as connecting, writing the
        			// body or reading the status, and a URL createRequest could not open.
        			handleWebException(ex, task);
					if (task.request.webRequest != null)
					{
						task.request.webRequest.disconnect();
					}
        			
        		}
			}
		});
		
		t.start();
	}
	
	/**
	 * Gives the new, unconnected connection the given method and the request headers of the
	 * request it replaces, with redirects left to executeTask.
	 */
	private static HttpURLConnection reopenRequest(HttpURLConnection connection, String method, Map<String, List<String>> requestProperties) throws IOException
	{
		// The same setup createRequest applies, here for a jcifs wrapper or a redirect, so those
		// requests also return each 3xx to the loop.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod(method);
		for (Map.Entry<String, List<String>> property : requestProperties.entrySet())
		{
			for (String value : property.getValue())
			{
				// addRequestProperty is used so a header with several values is sent with all of
				// them, not just the last.
				connection.addRequestProperty(property.getKey(), value);
			}
		}
		return connection;
	}
	
	private void handleWebException(Exception ex, final SessionTask task)
	{
		// Builds a CloudError from the exception and posts sessionFailedWithError to the main
		// looper; the error code is not set here.
		final CloudError error = new CloudError();
		error.setErrorMessage(ex.getMessage());
		error.setNativeError(ex);
		Handler mainHandler = new Handler(Looper.getMainLooper()); 
        Runnable myRunnable = new Runnable() 
		{
		            public void run() 
		            {
		            	task.sessionDelegate.sessionFailedWithError(task, error);
		            }
		};
		mainHandler.post(myRunnable);
		
		// String.valueOf turns a null message into "null", since Log.i throws on a null message.
		Log.i("Error", String.valueOf(ex.getMessage()));
	}
	
	
	private void executeDownloadTask(final SessionTask task) throws Exception
	{
		File tempDir = UIApplication.getAppContext().getCacheDir();
		// A fresh UUID name in the cache directory keeps concurrent downloads apart; this method
		// does not delete the file, so the delegate owns it once it has the path.
		final String path = tempDir.getPath() + File.separator + UUID.randomUUID().toString() + ".tmp";
	
		OutputStream output = new FileOutputStream(path);
		
		InputStream input = task.request.webRequest.getInputStream();
		// -1 when the server sends no Content-Length, and the progress callback gets that -1 as
		// total.
		int total = task.request.webRequest.getContentLength();
		byte[] data = new byte[4096];
        long recieved = 0;
        int count;
        while ((count = input.read(data)) != -1)
        {
            recieved += count;
            // Called on this worker thread after each read, not on the main looper; a 10000-byte
            // body arrives in at least three reads of up to 4096 bytes.
            task.sessionDelegate.sessionDownloadUpdate(task, recieved, total);
            // writing data to file
            output.write(data, 0, count);
        }
        
        Handler mainHandler = new Handler(Looper.getMainLooper()); 
        Runnable myRunnable = new Runnable() 
		{
		            public void run() 
		            {
		            	task.sessionDelegate.sessionFileDownloaded(task, path);
		    
		            }
		};
		mainHandler.post(myRunnable);
	}
	
	private void executeDataTask(final SessionTask task) throws Exception
	{
		final InputStream stream = task.request.webRequest.getInputStream();
		Object parsed = null;
		// The response type picks the parser; a type matching none of the branches leaves parsed
		// null, and sessionComplete then receives null.
		if (task.request.responseType == SessionResponseType.XML)
		{
			parsed = new NativeXmlProxy(readString(stream));
		}
		else if (task.request.responseType == SessionResponseType.STRING)
		{
			parsed = readString(stream);
		}
		else if (task.request.responseType == SessionResponseType.JSON)
		{
			// A JSON body must be a top-level object: an array or invalid text makes the
			// JSONObject constructor throw, which reaches handleWebException through the caller's
			// catch.
			parsed = convertJsonObjectToDictionary(new JSONObject(readString(stream)));
		}
		else if (task.request.responseType == SessionResponseType.DATA)
		{
			parsed = readBytes(stream);
		}
		
		Handler mainHandler = new Handler(Looper.getMainLooper()); 
		final Object finishedData = parsed;
        Runnable myRunnable = new Runnable() 
		{
		            public void run() 
		            {
		            	task.sessionDelegate.sessionComplete(task, finishedData);
		
		            }	
		};
		mainHandler.post(myRunnable);
		
	}
	
	/**
	 * Recursively turns a JSONObject into a HashMap, with nested objects as HashMaps and arrays as
	 * ArrayLists; JSONObject.NULL values stay as they are, for isJSONNullValue to detect.
	 */
	public static HashMap convertJsonObjectToDictionary(Object obj)
	{
		HashMap map = null;
		try
		{
			JSONObject object = (JSONObject)obj;

			map = new HashMap();
		    Iterator<String> keysItr = object.keys();
		    while(keysItr.hasNext()) 
		    {
		        String key = keysItr.next();
		        Object value = object.get(key);
		
		        if(value instanceof JSONArray) 
		        {
		            value = ConvertJSONArrayToArrayList((JSONArray) value);
		        }
		        else if(value instanceof  JSONObject) 
		        {
		            value = convertJsonObjectToDictionary((JSONObject)value);
		        }
		        map.put(key, value);
		    }
		}
		catch (Exception e)
		{
			// Any failure, including an argument that is not a JSONObject, yields null; a nested
			// failure only puts null under that one key, because the nested call catches its own
			// exception.
			map = null;
		}
	    return map;   
	}
	
	/**
	 * Same conversion for arrays, keeping index order; a failure returns null for this array only.
	 */
	private static java.util.ArrayList ConvertJSONArrayToArrayList(JSONArray array)
	{
		java.util.ArrayList list = null;
		try
		{
			list = new java.util.ArrayList();
		
		    for(int i = 0; i < array.length(); i++) 
		    {
		        Object value = array.get(i);
		        if(value instanceof JSONArray) 
		        {
		            value = ConvertJSONArrayToArrayList((JSONArray) value);
		        }
		        else if(value instanceof  JSONObject) 
		        {
		            value = convertJsonObjectToDictionary((JSONObject)value);
		        }
		        list.add(value);
		    }
		}
		catch (Exception e)
		{
			list = null;
		}
	    return list;
	}
	
	private static String readString(InputStream stream)
	{
		StringBuilder total = new StringBuilder();
		
		try
		{
			// Decodes with the platform charset; readLine drops line terminators, so "a\nb" comes
			// back as "ab".
			BufferedReader r = new BufferedReader(new InputStreamReader(stream));
		
			String line;
			while ((line = r.readLine()) != null) 
			{
			    total.append(line);
			}
		}
		catch (Exception e){}
		
		// On a read error, the text read up to that point is returned.
		return total.toString();		
	}
	
	private static byte[] readBytes(InputStream stream)
	{
		byte[] result = null;
		try
		{
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
		
			int len = 0;
			while ((len = stream.read(buffer)) != -1) 
			{
			    byteBuffer.write(buffer, 0, len);
			}
	
			result = byteBuffer.toByteArray();
		}
		catch(Exception e){}
		
		// Null if reading fails; bytes read before the failure are discarded.
		return result;
	}
	
	public void cancelTask(SessionTask task)
	{
		try
		{
			// Disconnecting stops the connection from whatever thread calls this; any exception, a
			// null request included, is ignored.
			task.request.webRequest.disconnect();
		}
		catch (Exception e){}
	}
	
	public SessionTask createSession(SessionTaskType taskType, SessionType type, URLRequest request, SessionDelegate del)
	{
		SessionTask task = new SessionTask(); 
		task.request = request;
		task.type = type;
		
		// Handle NTLM authentication
		if (type == SessionType.AUTHENTICATION)
		{
			// The delegate's username may carry a domain before a comma: "CORP,alice" gives domain
			// "CORP" and user "alice", "alice" gives domain "" and user "alice", and "a,b,c" gives
			// "a" and "b", dropping "c".
			String[] user = del.resolveChallengeUsername().split(",");
			task.domain = user.length == 1 ? "" : user[0];
			task.userName = user.length == 1 ? user[0] : user[1];
			task.password = del.resolveChallengePassword();
		}
		
		task.sessionDelegate = del;
		task.taskType = taskType;
		return task;
	}
	
	public String convertDictionaryToJSONString(HashMap json)
	{
		// JSONObject wraps nested maps and collections as it builds, so a HashMap from
		// convertJsonObjectToDictionary converts back.
		JSONObject jsonObject = new JSONObject(json);
		return jsonObject.toString();
	}
	
	public HashMap jsonFromString(String val)
	{
		HashMap map = null;
		try
		{
			// Null for text that is not a JSON object.
			map = convertJsonObjectToDictionary(new JSONObject(val));
		}
		catch (Exception e){}
		
		return map;
	}
	
	/**
	 * The WebView is reused as long as it stays attached to the same parent; checkUrl drops the
	 * reference once a URL is handled, so the next login builds a new view.
	 */
	WebView _currentWebView = null;
	private boolean _keepBrowserHidden;
	private OAuthLoginWebRequestDelegate _browserCallback;
	
	public void logoutInBrowser(String url, Object webBrowser, final OAuthLoginWebRequestDelegate callback)
	{
		// With the native browser nothing is loaded and logoutFinished is called at once.
		if(callback.shouldUseNativeBrowser())
		{
			callback.logoutFinished();
		}
		else
		{
			ViewGroup viewController = (ViewGroup)webBrowser;
		
			ensureWebView(viewController);
			_currentWebView.getSettings().setJavaScriptEnabled(true);
			_currentWebView.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onPageFinished(WebView view, String url) 
				{
					super.onPageFinished(view, url);
					
					// Runs on each onPageFinished the view reports, so a logout page that loads
					// several pages may report more than once.
					callback.logoutFinished();
				}
			});
				
			_currentWebView.loadUrl(url);
		}
	}
	
	private void ensureWebView(ViewGroup view)
	{
		// A new view is added when there is none or it sits in another parent; the old view is not
		// removed from its old parent.
		if(_currentWebView == null || _currentWebView.getParent() != view)
		{
			_currentWebView = new WebView(view.getContext());
			view.addView(_currentWebView);
		}
	}
	public void loadURLInBrowser(HttpURLConnection request, Object webBrowser, final OAuthLoginWebRequestDelegate callback)
	{
		ViewGroup view = (ViewGroup)webBrowser;
		
		this._keepBrowserHidden = false;
		// Kept for checkUrl, which uses it on every page start and on calls through
		// checkUrlForAccessCode.
		_browserCallback = callback;
		if(callback.shouldUseNativeBrowser())
		{
			Context ctx = view.getContext();
			// Only the URL is handed over; the connection's method and headers are not applied to
			// the browser load.
			Intent intent = new Intent(ctx, IGOAuthActivity.class);
			intent.putExtra("url", request.getURL().toString());
			ctx.startActivity(intent);
		}
		else
		{
			ensureWebView(view);
			_currentWebView.getSettings().setJavaScriptEnabled(true);
			_currentWebView.setWebViewClient(new WebViewClient()
			{
				@Override
			    public void onPageStarted(WebView view, String url, Bitmap favicon)
				{
					super.onPageStarted(view, url, favicon);
					// Each URL the view starts loading, redirects included, goes to the delegate,
					// which detects the one carrying the access code.
					checkUrl(url);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) 
				{
					super.onPageFinished(view, url);
				}
					
			});
			
			// Load the web request in the web view
			try
			{
				String url = request.getURL().toString();
			
				_currentWebView.loadUrl(url);
			}
			catch (Exception e)
			{
				Log.i("Error Loading", e.getMessage());
			}
		}
	}
	
	public static boolean checkUrlForAccessCode(String url)
	{
		// Needs loadURLInBrowser to have run first, since checkUrl calls _browserCallback, which
		// is null until then.
		return utility().checkUrl(url);
		
	}
	
	
	private boolean checkUrl(String url)
	{
		boolean handled = _browserCallback.checkURLForAccessCode(url, null);
		if(handled)
		{
			if(_currentWebView != null)
			{
				// Only the reference is dropped; the view itself stays in its parent layout.
				_currentWebView = null;
			}
			_keepBrowserHidden = true;
		}
		
		return handled;
	}
	
	public boolean stringContains(String val, String containsThis)
	{
		return val.toLowerCase().replace("https", "http").replace("http://", "").contains(containsThis.toLowerCase().replace("https", "http").replace("http://", ""));
	}
	
	public boolean stringEndsWith(String val, String endsWith)
	{
		return val.endsWith(endsWith);
	}
	
	public String stringFormat(String val, HashMap replacements)
	{
		String formattedString = val;
		Iterator iterator = replacements.entrySet().iterator();
	    while (iterator.hasNext()) 
	    {
	        Map.Entry pair = (Map.Entry) iterator.next();
	        // Replacements run one after another in HashMap order, so with {"{a}": "{b}", "{b}":
	        // "x"} the text "{a}" can end as "{b}" or "x".
	        formattedString = replaceInString(formattedString, (String)pair.getKey(), (String)pair.getValue());
	    }
	    return formattedString;
	}
	
	public String stringSubstring(String val, int start, int length)
	{
		// Takes a length, not an end index: start 2 and length 3 on "abcdefg" give "cde".
		return val.substring(start, start + length);
	}
	
	public String findInString(String val, String start, String end)
	{
		// val is returned unchanged unless start is found after index 0. With "x=[ab]", "[" and
		// "]" the result is "ab"; with no end marker it is everything after start.
		int i = val.indexOf(start, 0);
		if(i > 0)
		{
			i += start.length();
			int endIndex = val.indexOf(end, i);
			if(endIndex == -1)
			{
				val = val.substring(i, val.length());
			}
			else if(endIndex == i)
			{
				val = "";
			}
			else
			{
				val = val.substring(i, endIndex);
			}
		}
		return val;
	}
	
	public boolean dictionaryContainsKey(HashMap lookup, String key)
	{
		return lookup.containsKey(key);
	}
	
	public long getCurrentTimeInSeconds()
	{
		return System.currentTimeMillis() / 1000L;
	}
	
	public String hash(String stringToHash)
	{
		String hexHash = null;
		try
		{
			// Lowercase hex of the SHA-256 digest, 64 characters; null if hashing fails.
			MessageDigest md = MessageDigest.getInstance("SHA-256");
		    md.update(stringToHash.getBytes("UTF-8"));
		    byte[] digest = md.digest();
		    hexHash = toHexString(digest);
		}
		catch(Exception e){}
		
		return hexHash;
	}
	
	public byte[] hmacSHA256(String data, byte[] key)
	{
		byte[] result = null;
		try
		{
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(key, "HmacSHA256");
			sha256_HMAC.init(secret_key);
	
			// Returns the raw 32-byte HMAC, or null if the key or algorithm is rejected.
			result = sha256_HMAC.doFinal(data.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
		
		}
		return result;
	}
	
	public byte[] hashSHA1(byte[] data)
	{
		return null;
	}

	public String toHexString(byte[] bytes)
	{
		final char[] hexArray = "0123456789abcdef".toCharArray();
		char[] hexChars = new char[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) 
	    {
	        // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff" and 0x3C
	        // becomes "3c", high nibble first.
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = hexArray[v >>> 4];
	        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	    }
	    return new String(hexChars);
	}
	
	public String toBase64String(byte[] bytes)
	{
		return "";
	}
	
	public java.util.ArrayList getDictionaryKeys(HashMap lookup)
	{
		return new java.util.ArrayList(lookup.keySet());
	}
	
	public java.util.ArrayList getSortedDictionaryKeys(HashMap lookup)
	{
		// TreeSet sorts keys by natural order, so they must be mutually comparable; a null key
		// throws.
		TreeSet set = new TreeSet(lookup.keySet());
		return new java.util.ArrayList(set);
	}
	
	public String replaceInString(String original, String oldVal, String newVal)
	{
		return original.replace(oldVal, newVal);
	}
	
	public byte[] utf8EncodeString(String val)
	{
		byte[] result = null;
		
		try
		{
			result = val.getBytes("UTF-8");
		}
		catch (Exception e){}
		return result;
	}
	
	public String appendString(String original, String append)
	{
		return original + append;
	}
	
	public java.util.ArrayList convertJsonArrayToList(Object json)
	{
		// Expects a value already turned into an ArrayList by the JSON conversion; JSON null and
		// null both give an empty list, and anything else throws ClassCastException.
		if(json == JSONObject.NULL)
		{
			return new java.util.ArrayList();
		}
		else if(json == null)
		{
			return new java.util.ArrayList();
		}
		else
		{
			return (java.util.ArrayList)json;
		}
	}
	
	public boolean stringEquals(String s1, String s2)
	{
		return s1.equals(s2);
	}
	
	private void ensureDirectory(String path)
	{
		File file = new File(path);
		if(!file.exists())
		{
			file.mkdirs();
		}
	}
	
	private File getFileForKey(String key)
	{
		// Each key maps to files/DATA/<key>.data, and the DATA directory is created on first use.
		String path = UIApplication.getAppContext().getFilesDir().getAbsolutePath();
		path += File.separator + "DATA" + File.separator;
		
		ensureDirectory(path);
		
		path += key + ".data";
		return new File(path);
	}
	
	public void saveItemForKey(String key, String item)
	{
		try 
		{
			FileOutputStream fos = new FileOutputStream(getFileForKey(key));
			// getBytes uses the platform charset, UTF-8 on Android, which matches the UTF-8
			// decoding in loadItemForKey; an existing file is overwritten.
			fos.write(item.getBytes());
			fos.close();
		}
		catch(IOException e){}
	}
	
	public String loadItemForKey(String key)
	{
		// Stays null when the key has no file or reading fails.
		String text = null;
		
		try
		{
			int readLimit = 16384;
			InputStream inputStream = new BufferedInputStream(new FileInputStream(getFileForKey(key)), readLimit);
			inputStream.mark(readLimit);
			
			byte[] bytes = readFileIntoStream(inputStream);
			
			if(bytes != null)
			{
				text = new String(bytes, "UTF-8");
			}
		} 
		catch (FileNotFoundException e){}
		catch (Exception e){}
		
		return text;
	}
	
	private static byte[] readFileIntoStream(InputStream stream)
	{
		byte[] bytes = null;
		try 
		{
			int readLimit = 16384;
			InputStream inputStream = new BufferedInputStream(stream, readLimit);
			inputStream.mark(readLimit);
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int count = 0;
			while((count = inputStream.read(data)) != -1)
			{
				bos.write(data, 0, count);
			}
			bos.flush();
			bos.close();
			// Closing the outer buffer also closes the stream passed in.
			inputStream.close();
			
			bytes = bos.toByteArray();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return bytes;
	}
	
	public void deleteItemForKey(String key)
	{
		File file = getFileForKey(key);
		if(file.exists())
		{
			// A key with no file is a no-op.
			file.delete();
		}
	}
	
	public String objectToString(Object uploadUrlObj)
	{
		return uploadUrlObj.toString();
	}
	
	public String extractFileName(String path)
	{
		File file = new File(path);
		return file.getName();
	}
	
	public long getFileSize(String path)
	{
		File file = new File(path);
		// File.length gives 0 for a missing file.
		return file.length();
	}
	
	public long getNativeDataSize(byte[] data)
	{
		return data.length;
	}
	
	public byte[] readFile(String filePath, long startPosition, long count)
	{
		byte[] result = null;
		try
		{
			FileInputStream fs = new FileInputStream(filePath);
			// Reads up to count bytes starting at startPosition into a buffer of exactly count
			// bytes; null if the file cannot be opened or read.
			byte[] buffer = new byte[(int)count];
			// Move to the requested position in the file before reading
			fs.skip(startPosition);
			fs.read(buffer, 0, (int)count);
			fs.close();
			result = buffer;
		}
		catch (FileNotFoundException e) { }
		catch (IOException e) { }
		
		return result;
	}
	
	public byte[] readFile(String filePath)
	{
		// A missing file has size 0, and opening it then throws FileNotFoundException, so the
		// result is null.
		return readFile(filePath, 0, getFileSize(filePath));
	}
	
	public String removeLastPathComponent(String path)
	{
		return null;
	}
	
	public String[] stringSplit(String s, char c)
	{
		 // The character is used as a regular expression, so "," splits as expected but "."
		 // matches every character and yields an empty array.
		 return s.split("" + c);
	}
	
	public boolean isJSONNullValue(Object value)
	{
		return value == JSONObject.NULL;
	}
	
	public byte[] appendStringToNativeData(byte[] data, String s)
	{
		return null;
	}
	
	public byte[] appendNativeData(byte[] data, byte[] bytes)
	{
		return null;
	}
	
	public String urlStringByAddingPercentEncoding(String val)
	{
		return val;
	}
}
