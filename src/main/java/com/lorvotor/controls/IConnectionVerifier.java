/*
 * Checks a data source's connection using the given security info and returns the verification
 * result.
 */
package com.lorvotor.controls;

public interface IConnectionVerifier
{
	ConnectionVerificationResult verifyConnection(RPDataSource dataSource, ISecurityInfo securityInfo);
}
