/*
 * Joins resource reading and uploading into one interface with no members of its own.
 */
package com.lorvotor.controls;

public interface IRepository extends IResourceProvider, IResourceUploader
{}
