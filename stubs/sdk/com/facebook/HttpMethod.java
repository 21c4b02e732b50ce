// Stand-in for the Facebook SDK 3's HttpMethod: the methods a graph request can use, not the real SDK.
package com.facebook;

/**
 * HTTP methods of a graph {@link Request}.
 */
public enum HttpMethod
{
    GET, POST, DELETE
}
