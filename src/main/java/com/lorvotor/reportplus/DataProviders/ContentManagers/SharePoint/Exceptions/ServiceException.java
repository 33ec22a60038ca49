/*
 * SPException with flags for an authentication problem and for missing credentials, plus the site
 * involved. credentialsNeeded and site are set only by the five-argument constructor, and
 * authenticationProblem only by that constructor and the wrapping boolean one. Every other
 * constructor leaves them false and null.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;

public class ServiceException extends SPException {
	
	private static final long serialVersionUID = 1L;
	private boolean authenticationProblem;
	private boolean credentialsNeeded;
	private Site site;
	
	public ServiceException(SPException exception) {
		super(exception);
	}
	
	public ServiceException(SPException exception, boolean authenticationProblem) {
		super(exception);
		this.authenticationProblem = authenticationProblem;
	}
	
	public ServiceException(int errorId, String localizedMessage) {
		super(errorId, localizedMessage);
	}
	
	public ServiceException(int errorId, String localizedMessage, boolean authenticationProblem, boolean credentialsNeeded, Site site) {
		super(errorId, localizedMessage);
		this.authenticationProblem = authenticationProblem;
		this.credentialsNeeded = credentialsNeeded;
		this.site = site;
	}
	
	public ServiceException(int errorId, String localizedMessage, Exception cause) {
		super(errorId, localizedMessage, cause);
	}
	
	public final boolean isAuthenticationProblem() {
		return authenticationProblem;
	}
	
	public final boolean needsCredentials() {
		return credentialsNeeded;
	}
	
	public final Site getSite() {
		return site;
	}
	
	/**
	 * Looks only at the direct cause, one level deep. A ServiceException that needs credentials
	 * itself returns false unless it is wrapped, and a null ex throws NullPointerException.
	 */
	public static boolean isCauseNeedsCredentials(Exception ex) {
		if(ex.getCause() != null && ex.getCause() instanceof ServiceException) {
			ServiceException se = (ServiceException)ex.getCause();
			if(se.needsCredentials()) {
				return true;
			}
		}
		return false;
	}

}
