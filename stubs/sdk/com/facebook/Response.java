// Stand-in for the Facebook SDK 3's Response: only says which request completed, not the real SDK.
package com.facebook;

/**
 * The outcome of a {@link Request}, handed to its callback.
 */
public class Response
{
    private final Request request;

    public Response(Request request)
    {
        this.request = request;
    }

    public Request getRequest()
    {
        return request;
    }

    /** Null: this stand-in sends nothing, so none of its requests fails. */
    public FacebookRequestError getError()
    {
        return null;
    }
}
