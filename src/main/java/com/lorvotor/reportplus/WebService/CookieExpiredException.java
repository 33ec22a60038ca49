/*
 * Checked exception with no message or cause, identified only by its type.
 */
package com.lorvotor.reportplus.WebService;

public class CookieExpiredException extends Exception {
    public CookieExpiredException(){
        super();
    }
}
