/*
 * Minimal request contract with execute and cancel operations.
 */
package com.lorvotor.controls;

public interface IRequest
{
	void cancel();
	void execute();
}
