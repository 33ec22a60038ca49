/*
 * Stand-in for Google Play services' Status (com.google.android.gms:play-services-base, an AAR no
 * registry serves as a jar).
 */
package com.google.android.gms.common.api;

public interface Status {
    boolean isSuccess();
}
