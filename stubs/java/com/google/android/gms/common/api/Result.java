/*
 * Stand-in for Google Play services' Result (com.google.android.gms:play-services-base, an AAR no
 * registry serves as a jar): the outcome of a Google API call.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
