/*
 * Hands the HTTP client a new NTLMScheme, built on a JCIFSEngine, each time it needs to answer an
 * NTLM challenge.
 */
package com.lorvotor.reportplus.Settings.Authentication.NTLM;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.params.HttpParams;

public class NTLMSchemeFactory implements AuthSchemeFactory 
{
	@Override
	public AuthScheme newInstance(HttpParams params) 
	{
		return new NTLMScheme(new JCIFSEngine());
	}
}
