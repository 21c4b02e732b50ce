// Stand-in for the Facebook SDK 3's SessionState: the states a login session goes through, not the real SDK.
package com.facebook;

/**
 * States of a {@link Session}.
 */
public enum SessionState
{
    /**
     * Lacks the SDK's CREATED_TOKEN_LOADED, as no token is ever cached here.
     */
    CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED;

    /**
     * True for OPENED and OPENED_TOKEN_UPDATED.
     */
    public boolean isOpened()
    {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    /**
     * True for CLOSED_LOGIN_FAILED and CLOSED.
     */
    public boolean isClosed()
    {
        return this == CLOSED_LOGIN_FAILED || this == CLOSED;
    }
}
