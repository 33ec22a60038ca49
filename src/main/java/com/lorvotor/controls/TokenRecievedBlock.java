/*
 * Callback base; invoke receives a TokenState and by default does nothing.
 */
package com.lorvotor.controls;

public abstract class TokenRecievedBlock {

    public void invoke(TokenState token) {}
}
