// Stand-in for the Facebook SDK 3's Request: records graph posts locally instead of sending them, not the real SDK.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph API request. Nothing goes over the network: executing a request records it in
 * {@link #posted} and completes it later on the main looper.
 */
public class Request
{
    /** Every request executed so far, in order. */
    public static final List<Request> posted = new ArrayList<Request>();

    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    /**
     * Told when a request has completed.
     */
    public interface Callback
    {
        void onCompleted(Response response);
    }

    /**
     * The session and method are accepted as the real SDK takes them; this stand-in has a single
     * user and records every request alike, so it does not keep them.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
    {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public String getGraphPath()
    {
        return graphPath;
    }

    public Bundle getParameters()
    {
        return parameters;
    }

    /**
     * Records this request in {@link #posted}, then posts the callback with a new Response on the
     * main looper, so it never runs before this method returns.
     */
    public void executeAsync()
    {
        // Returns nothing, whereas the SDK's executeAsync returns the RequestAsyncTask it starts.
        posted.add(this);
        if (callback != null)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onCompleted(new Response(Request.this));
                }
            });
        }
    }
}
