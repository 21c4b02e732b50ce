// Stand-in for the Facebook SDK 3's Session: a login session driven by a login screen's activity result, not the real SDK.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Facebook login session. Opening it, or asking it for more permissions, starts the login
 * screen; the result that screen returns to {@link #onActivityResult} decides the outcome. Every
 * state change is reported synchronously to the session's callbacks.
 */
public class Session
{
    /** Action of the intent that starts the login screen. */
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    /** Request code under which the login screen is started. */
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 4270;

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    /** Permissions asked for by the login screen now showing, or null when none is. */
    private List<String> pendingPermissions;
    /** Whether the pending login opens the session, rather than adding permissions to it. */
    private boolean pendingOpen;

    /**
     * Told of every state change of a session.
     */
    public interface StatusCallback
    {
        void call(Session session, SessionState state, Exception exception);
    }

    /**
     * What to ask for when opening a session.
     */
    public static class OpenRequest
    {
        private final Activity activity;
        private List<String> permissions = Collections.emptyList();
        private StatusCallback callback;

        public OpenRequest(Activity activity)
        {
            this.activity = activity;
        }

        public OpenRequest setPermissions(List<String> permissions)
        {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback)
        {
            this.callback = callback;
            return this;
        }
    }

    /**
     * Permissions to add to an open session.
     */
    public static class NewPermissionsRequest
    {
        private final Activity activity;
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions)
        {
            this.activity = activity;
            this.permissions = permissions;
        }
    }

    /**
     * A new session, in the CREATED state and without permissions.
     */
    public Session(Context context)
    {
    }

    public static Session getActiveSession()
    {
        return activeSession;
    }

    public static void setActiveSession(Session session)
    {
        activeSession = session;
    }

    /**
     * Makes a new active session with the given callback and opens it for reading, asking for no
     * permissions. This stand-in keeps no saved login, so the login screen is always shown,
     * whatever allowLoginUI says.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
    {
        Session session = new Session(activity);
        setActiveSession(session);
        if (callback != null)
        {
            session.addCallback(callback);
        }
        session.open(activity, Collections.<String>emptyList());
        return session;
    }

    public boolean isOpened()
    {
        return state.isOpened();
    }

    public boolean isClosed()
    {
        return state.isClosed();
    }

    /**
     * The permissions granted so far; empty until login.
     */
    public List<String> getPermissions()
    {
        return Collections.unmodifiableList(permissions);
    }

    /**
     * Adds the callback unless it is already there.
     */
    public void addCallback(StatusCallback callback)
    {
        if (!callbacks.contains(callback))
        {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback)
    {
        callbacks.remove(callback);
    }

    /**
     * Adds the request's callback, moves to OPENING and starts the login screen for the request's
     * permissions.
     */
    public void openForPublish(OpenRequest request)
    {
        // No state check, whereas the SDK throws UnsupportedOperationException when a session that
        // is not newly created is opened again.
        if (request.callback != null)
        {
            addCallback(request.callback);
        }
        open(request.activity, request.permissions);
    }

    /**
     * Starts the login screen for more permissions; the session stays open meanwhile.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request)
    {
        // No state check, whereas the SDK throws UnsupportedOperationException unless the session
        // is open and no other request is pending.
        startLogin(request.activity, request.permissions, false);
    }

    /**
     * Takes the login screen's result. Returns false when the request code is not the login
     * screen's or no login is pending. RESULT_OK grants the permissions asked for: an opening
     * session becomes OPENED, an open one OPENED_TOKEN_UPDATED. Any other result closes an opening
     * session (CLOSED_LOGIN_FAILED) and leaves an open one as it was, its callbacks hearing its
     * state again.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || pendingPermissions == null)
        {
            return false;
        }
        // Cleared before the callbacks run, as they may start another request.
        List<String> asked = pendingPermissions;
        boolean opening = pendingOpen;
        pendingPermissions = null;

        if (resultCode == Activity.RESULT_OK)
        {
            for (String permission : asked)
            {
                if (!permissions.contains(permission))
                {
                    permissions.add(permission);
                }
            }
            setState(opening ? SessionState.OPENED : SessionState.OPENED_TOKEN_UPDATED);
        }
        else
        {
            setState(opening ? SessionState.CLOSED_LOGIN_FAILED : state);
        }
        return true;
    }

    private void open(Activity activity, List<String> permissions)
    {
        setState(SessionState.OPENING);
        startLogin(activity, permissions, true);
    }

    private void startLogin(Activity activity, List<String> permissions, boolean opening)
    {
        pendingPermissions = new ArrayList<String>(permissions);
        pendingOpen = opening;
        activity.startActivityForResult(new Intent(LOGIN_ACTION), DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    /**
     * Moves to the given state and calls every callback with it, going over a copy of the list so
     * that callbacks may add or remove callbacks.
     */
    private void setState(SessionState newState)
    {
        // Callbacks run at once here, whereas the SDK posts them to the session's handler.
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
        {
            // The exception is always null, whereas the SDK passes one to the callbacks when a
            // login fails or is cancelled.
            callback.call(this, newState, null);
        }
    }
}
