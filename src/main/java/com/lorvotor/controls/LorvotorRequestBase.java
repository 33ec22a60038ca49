/*
 * Base for requests to the Lorvotor hosts: both constructors pass straight to OAuthRequestBase,
 * the default root is "/connect/", and resolveProvider ignores its token and returns a new
 * LorvotorOAuthProvider on each call.
 */
package com.lorvotor.controls;

public abstract class LorvotorRequestBase extends OAuthRequestBase {

	public static String baseServiceFabricURL = "https://service.example";
	/**
	 * These are public, mutable statics that are read on every call, so reassigning
	 * baseAuthenticationURL changes every URL that these classes build from it.
	 */
	public static String baseAuthenticationURL = "https://auth.example";

	public LorvotorRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
		super(key, token, success, error);
	}

	public LorvotorRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloadCompleted) {
		super(key, token, success, error, progress, downloadCompleted);
	}

	@Override
	public String resolveBaseURL() {
		return LorvotorRequestBase.baseAuthenticationURL + "/connect/";
	}

	@Override
	protected OAuthProvider resolveProvider(TokenState token) {
		return new LorvotorOAuthProvider();
	}

}
