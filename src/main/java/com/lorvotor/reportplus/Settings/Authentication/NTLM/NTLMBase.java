/*
 * Logs in to an NTLM-protected server and lists and fetches its files. authenticate looks up a
 * stored account and builds an HTTP client with that account's NTLM credentials, limited to
 * serverUrl's host and port. It then fetches serverUrl on a background task, waits for the result,
 * and turns the body into the files list using getFilePattern and matchPattern. getFile later
 * fetches an entry from that list by index and may follow the first link found in it. httpClient
 * and files are shared state, so authenticate must succeed before getFile can. Failures travel as
 * strings that start with errorPrefix instead of as exceptions.
 */
package com.lorvotor.reportplus.Settings.Authentication.NTLM;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.Settings.DataSource;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.Utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NTLMBase 
{
	/**
	 * Null until authenticate succeeds, and set back to null on failure or logOut; getResponse
	 * treats null as unauthorized.
	 */
	public DefaultHttpClient httpClient;
	public Context context;
	/**
	 * Marker put in front of error text, so callers can tell a failure from a response body with
	 * contains.
	 */
	public static String errorPrefix = "!!ERROR:";
	
	public String serverUrl;
	/**
	 * Replaced by a new list on each storeDataSource; getFile indexes into it.
	 */
	public ArrayList<DataSource> files = new ArrayList<DataSource>();
	
	public NTLMBase(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * Returns the live list, so a later authenticate makes it stale for callers still holding it.
	 */
	public ArrayList<DataSource> getDataSourceArray()
	{
		return this.files;
	}
	
	/**
	 * Returns null for null, empty or malformed input; the MalformedURLException is swallowed.
	 */
	protected URL convertToURL(String urlString)
	{		
		try 
		{
			if (!StringUtils.isNullOrEmpty(urlString))
			{
				return new URL(urlString);
			}
		} 
		catch (MalformedURLException e) { }
		
		return null;
	}
	
	/**
	 * Credentials are set for AuthScope.ANY, with an empty workstation; authenticate narrows them
	 * to serverUrl's host and port. A null account leaves the client without credentials.
	 */
	protected static DefaultHttpClient getHttpClientWithNTMLAuth(AccountTableObject account) 
	{
		 DefaultHttpClient httpClient = new DefaultHttpClient();
		 // Registering under "NTLM" lets the client answer NTLM challenges with schemes from
		 // NTLMSchemeFactory.
		 httpClient.getAuthSchemes().register ("NTLM",  new NTLMSchemeFactory ());
	           
		 if(account != null)
		 {
			 String username = account.userName;
			 String pass =  account.getPassword();
			 String domain = account.domain;
	   	   
			 NTCredentials creds  = new NTCredentials( username ,pass , "",domain);
			 httpClient.getCredentialsProvider().setCredentials( AuthScope.ANY , creds );
		 }
			
		 return httpClient;
	}
	
	/**
	 * Never throws. It returns the body on success, the error prefix plus a message on failure, or
	 * the error prefix plus the exception class name when neither the exception nor its cause has a message.
	 */
	protected String getResponse(String url) 
	{
		String result = "";
		HttpResponse response;
		
		try
		{
			if(this.httpClient == null) 
			{
				throw new Exception(context.getResources().getString(R.string.unauthorized));
			}
			
			HttpUriRequest request = new HttpGet(url);
			response = this.httpClient.execute(request);
			Resources res = context.getResources();

			if(response == null)
			{
				String format = res.getString(R.string.settings_genericErrorMsg);
				// The generic message has a ": {0}" placeholder; there is no detail to insert, so
				// the placeholder is cut out.
				String errormsg = format.replace(": {0}", "");
				throw new Exception(errormsg);
			}

			String logStatus = response.getStatusLine()!=null? response.getStatusLine().toString() : "";
			// Any status line without "200 OK" counts as failure, including other 2xx codes. A
			// missing status line gives "", which also fails; its empty message then falls through
			// to the class name "java.lang.Exception".
			if(!logStatus.contains("200 OK")) 
			{
				throw new Exception(logStatus);
			}
			
			result = EntityUtils.toString(response.getEntity());
			
			return result;
		}
		catch (Exception e) 
		{
			if(!StringUtils.isNullOrEmpty(e.getMessage()))
			{				
				result = errorPrefix + e.getMessage();
			}
			else if(e.getCause() != null && !StringUtils.isNullOrEmpty(e.getCause().getMessage()))
			{
				result = errorPrefix + e.getCause().getMessage();
			}
			else
			{
				result = errorPrefix + e.getClass().getName();
			}
		} 
		
		return result;
	}
	
	protected void displayExceptionMessage(Exception e) 
	{
		String msgToLog = "";
		
		if(!StringUtils.isNullOrEmpty(e.getMessage()))
		{
			msgToLog = e.getMessage();
			if(msgToLog != null &&  msgToLog.contains(errorPrefix))
			{
				msgToLog = msgToLog.replace(errorPrefix, "");
			}
		}
		else if(e.getCause() != null && !StringUtils.isNullOrEmpty(e.getCause().getMessage()))
		{
		}
		
	}
	
	/**
	 * Returns true only if the fetch succeeded, the body was parsed and the client is still set.
	 * Any failure nulls httpClient and returns false.
	 */
	public Boolean authenticate(String accountName)
	{
		try 
		{
			AccountTableObject credentials = DashboardsSQLiteHelper.Accounts.get(accountName);
			this.httpClient = getHttpClientWithNTMLAuth(credentials);
			URL server = convertToURL(this.serverUrl);
			// Credentials stored under AuthScope.ANY are read back, cleared, then set again for
			// the server's host and port only. With no account or an invalid URL, the client keeps
			// no credentials. A URL without an explicit port gives -1, which AuthScope treats as
			// any port.
			Credentials creds = this.httpClient.getCredentialsProvider().getCredentials(AuthScope.ANY);
			this.httpClient.getCredentialsProvider().clear();
			if(server != null && creds != null)
			{
				this.httpClient.getCredentialsProvider().setCredentials(new AuthScope(server.getHost(), server.getPort()), creds);
			}
			// get() blocks the calling thread until the background fetch returns.
			String response = new AsyncSSRS().execute(this.serverUrl).get();
			 
			if(response == null || response.contains(errorPrefix))
			{
				throw new Exception(response);
			}
			
			// storeDataSource can null httpClient if parsing throws, which is why the null check
			// follows.
			storeDataSource(response, this.serverUrl);
			
			if(this.httpClient == null)
			{
				return false;
			}
			
			return true;
		} 
		catch (Exception e) 
		{
			this.httpClient = null;			
			displayExceptionMessage(e);
		}
		
		return false;
	}	
	
	protected void matchPattern(PatternInfo pInfo)
	{
		matchPattern(pInfo, null);
	}
	
	protected void matchPattern(PatternInfo pInfo, ArrayList<DataSource> matchedWrapper)
	{
		// An empty serverUrl leaves each path exactly as matched.
		matchPattern (pInfo, "", matchedWrapper);
	}	
	
	protected void matchPattern(PatternInfo pInfo, String serverUrl, ArrayList<DataSource> matchedWrapper)
	{
		if(pInfo == null)
		{
			
			return;
		}
		
		Pattern pattern = Pattern.compile(pInfo.patternStr, pInfo.flags); 
		Matcher m = pattern.matcher(pInfo.sourceStr);
		DataSource fileInfo;
		String urlCriteria = "";
		String[] urlSplit;
		
		while(m.find())
		{
		    urlCriteria = m.group();
		    
		    if(pInfo.searchCondition == null || pInfo.searchCondition.isEmpty() || urlCriteria.contains(pInfo.searchCondition))
		    {
		    	// apply all replacement strings
		    	Iterator<Map.Entry<String, String>> it = pInfo.replaceStr.entrySet().iterator();
				while(it.hasNext()) 
				{
					// Hashtable iteration order is not defined, so replacements that overlap apply
					// in no set order.
					Map.Entry<String, String> pairs = it.next();
					urlCriteria = urlCriteria.replace(pairs.getKey(), pairs.getValue());
				}
		    }
		    else
		    {
		    	urlCriteria = null;
		    }
		    
		    if(urlCriteria != null)
		    {		    	
		    	// A match without ">" gets an empty title, and segments after the second are
		    	// dropped.
		    	urlSplit = urlCriteria.split(">");
		    	fileInfo = new DataSource();
 
		    	fileInfo.path = (urlSplit.length > 0 && urlSplit[0] != null && serverUrl != null)? 
		    			serverUrl+urlSplit[0] : "";
 
		    	fileInfo.title = (urlSplit.length > 1 && urlSplit[1] != null)? 
						urlSplit[1] : "";
	    	
				matchedWrapper.add(fileInfo);
		    }
		}  
	}
	
	protected PatternInfo getFilePattern(String source)
	{
		return new PatternInfo();
	}
	
	protected PatternInfo getFilePattern()
	{
		return new PatternInfo();
	}
	
	/**
	 * Bundles the text to search, the regex and its flags, an optional substring filter and the
	 * literal replacements applied to each match.
	 */
	protected static class PatternInfo
	{
		String sourceStr;
		String patternStr;
		int flags;
		String searchCondition;
		Hashtable<String, String> replaceStr;
		
		public PatternInfo() { }
		
		public PatternInfo(String sourceStr, 
				String patternStr, 
				int flags, 
				String searchCondition,
				Hashtable<String, String> replaceStr) 
		{
			this.sourceStr = sourceStr;
			this.patternStr = patternStr;
			this.flags = flags;
			this.searchCondition = searchCondition;
			this.replaceStr = replaceStr;
		}
	}
	
	/**
	 * If parsing throws, files is left empty or partly filled and httpClient becomes null, so
	 * authenticate then returns false.
	 */
	protected void storeDataSource(String content, String serverUrl) 
	{
		try 
		{
			PatternInfo pInfo = getFilePattern(content);
			files = new ArrayList<DataSource>();
			matchPattern(pInfo, serverUrl, files);
		} 
		catch (Exception e) 
		{
			this.httpClient = null;
			e.printStackTrace();
		}
	}
	
	public String getFile(int index)
	{
		PatternInfo pInfo = getFilePattern();
		
		return getFile(index, pInfo); 
	}
	
	/**
	 * Returns "" on any failure, including a negative index, whose IndexOutOfBoundsException is
	 * caught here. It also returns "" when pInfo is null. Otherwise the fetched body is searched
	 * with pInfo. If the search finds a match, the first match's path is fetched and returned; if
	 * not, the body itself is returned.
	 */
	protected String getFile(int index, PatternInfo pInfo) 
	{
		String result = "";
		String response;
		ArrayList<DataSource> urlInfoList;
		String path;
		
		try 
		{
			//get report path
			if(this.files == null || index >= this.files.size())
			{
				throw new Exception(context.getResources().getString(R.string.fileNotFound));
			}
			
			path = this.files.get(index).path;
			if(path == null) 
			{
				throw new Exception(context.getResources().getString(R.string.filePathEmpty));
			}
			
			//file to string
			response = new AsyncSSRS().execute(path).get();
			
			if(response == null || response.contains(errorPrefix))
			{
				throw new Exception(response);
			}
			
			if(pInfo != null) 
			{
				pInfo.sourceStr = response;
				
				//regex info file
				urlInfoList = new ArrayList<DataSource>();
				this.matchPattern(pInfo, this.serverUrl, urlInfoList);
				
				
				if(urlInfoList != null && urlInfoList.size() != 0) 
				{
					// The matched path is URL-decoded as UTF-8 before fetching, so "a%2Fb" becomes
					// "a/b".
					result = new AsyncSSRS().execute(URLDecoder.decode(urlInfoList.get(0).path, "UTF-8")).get();
				} 
				else 
				{
					result = response;
				}
			}

			
		} 
		catch (Exception e) 
		{			
			
			displayExceptionMessage(e);
		}
		
		return result;
	}
	
	/**
	 * An inner class, so the background fetch uses the enclosing object's current httpClient.
	 */
	protected class AsyncSSRS extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params) 
		{	
			String url = params[0];
			return getResponse(url);
		}	
	}

	public void logOut()
	{
		// files is kept, but later fetches fail as unauthorized and getFile returns "".
		this.httpClient = null;
	}

}
