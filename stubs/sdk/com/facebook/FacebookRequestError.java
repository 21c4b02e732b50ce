// Stand-in for the Facebook SDK 3's FacebookRequestError: only the type a failed Response carries, not the real SDK.
package com.facebook;

/**
 * Why a {@link Request} failed.
 */
public class FacebookRequestError
{
}
