// Stand-in for the Facebook SDK 3's LoggingBehavior: only the value this app uses, not the real SDK.
package com.facebook;

/**
 * Kinds of extra logging that can be switched on through {@link Settings}.
 */
public enum LoggingBehavior
{
    INCLUDE_ACCESS_TOKENS
}
