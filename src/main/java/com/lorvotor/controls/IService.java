/*
 * Marker for services; adds nothing to IDiscoverable.
 */
package com.lorvotor.controls;

public interface IService extends IDiscoverable
{}
