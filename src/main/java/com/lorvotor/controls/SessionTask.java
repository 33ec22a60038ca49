/*
 * Holds a URLRequest with its delegate, credentials, session type and task type as public fields.
 */
package com.lorvotor.controls;

public class SessionTask {

	public URLRequest request;
	public SessionDelegate sessionDelegate;
	public String domain;
	public String userName;
	public String password;
	public SessionType type;
	public SessionTaskType taskType;	
}
