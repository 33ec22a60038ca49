/*
 * Stand-in for the Android NTLM helper library's NTLM class (net.maxters.android.ntlm), which no
 * registry serves. It hands NTLM on to the Apache HTTP client's NTLMScheme through the app's own
 * NTLMSchemeFactory (jcifs messages).
 */
package net.maxters.android.ntlm;

import com.lorvotor.reportplus.Settings.Authentication.NTLM.NTLMSchemeFactory;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.params.AuthPolicy;
import org.apache.http.impl.client.DefaultHttpClient;

public class NTLM {
    /**
     * Lets the client answer NTLM challenges with the given account, on any host; a port of 0 or
     * less means any port.
     */
    public static void setNTLM(DefaultHttpClient httpClient, String user, String password, String domain, String workstation, int port) {
        httpClient.getAuthSchemes().register(AuthPolicy.NTLM, new NTLMSchemeFactory());
        AuthScope scope = new AuthScope(AuthScope.ANY_HOST, port > 0 ? port : AuthScope.ANY_PORT);
        httpClient.getCredentialsProvider().setCredentials(scope, new NTCredentials(user, password, workstation, domain));
    }
}
