/*
 * Keeps one process-wide AuthState behind a lazily created singleton. getCurrent loads it from
 * preferences on first use, and every change goes through replace, which stores the JSON before it
 * swaps the in-memory copy. The two update methods apply an authorization or token response to the
 * cached state in place and then write it through. All public instance methods are synchronized on
 * the manager, so reads and updates do not interleave.
 */
package io.minovo.mobile.auth;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.minovo.mobile.utils.LogUtils;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

/**
 * Keeps the one AuthState of the app, in memory and as JSON in the "AuthState" preferences, so a
 * login survives a restart. Every change is written through at once.
 */
public class AuthStateManager {

    private static AuthStateManager instance;

    private final SharedPreferences prefs;
    private AuthState current;

    private AuthStateManager(Context context) {
        prefs = context.getSharedPreferences("AuthState", Context.MODE_PRIVATE);
    }

    @NonNull
    public static synchronized AuthStateManager getInstance(@NonNull Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no short-lived context such
            // as an activity.
            instance = new AuthStateManager(context.getApplicationContext());
        }
        return instance;
    }

    @NonNull
    public synchronized AuthState getCurrent() {
        if (current == null) {
            // Only the first call reads preferences; later calls return the cached object, which
            // the update methods change in place.
            current = readState();
        }
        return current;
    }

    @NonNull
    public synchronized AuthState replace(@NonNull AuthState state) {
        // The state is stored before current changes, so the saved JSON matches what callers get
        // back; apply() writes to disk asynchronously.
        writeState(state);
        current = state;
        return state;
    }

    public synchronized void clearState() {
        replace(new AuthState());
    }

    @NonNull
    public synchronized AuthState updateAfterAuthorization(
            @Nullable AuthorizationResponse response,
            @Nullable AuthorizationException ex) {
        AuthState state = getCurrent();
        // AuthState.update changes the cached object itself, so anyone already holding it sees the
        // new state before replace stores it.
        state.update(response, ex);
        return replace(state);
    }

    @NonNull
    public synchronized AuthState updateAfterTokenResponse(
            @Nullable TokenResponse response,
            @Nullable AuthorizationException ex) {
        AuthState state = getCurrent();
        state.update(response, ex);
        return replace(state);
    }

    private AuthState readState() {
        String json = prefs.getString("state", null);
        if (json == null) {
            return new AuthState();
        }
        try {
            return AuthState.jsonDeserialize(json);
        } catch (JSONException e) {
            // An unreadable state counts as logged out.
            LogUtils.logWarningWithThrowable("AuthStateManager", "Failed to read stored auth state", e);
            return new AuthState();
        }
    }

    private void writeState(AuthState state) {
        prefs.edit().putString("state", state.jsonSerializeString()).apply();
    }
}
