/*
 * Protected resource descriptor: beyond its unique id, a description, a resource type, the
 * supported authentication methods and a default one.
 */
package com.lorvotor.controls;

public interface IProtectedResource extends IProtectedResourceId
{
	AuthenticationMethod getDefaultAuthenticationMethod();
	String getDescription();
	ProtectedResourceType getResourceType();
	IEnumerable__1<AuthenticationMethod> getSupportedAuthenticationMethods();
}
