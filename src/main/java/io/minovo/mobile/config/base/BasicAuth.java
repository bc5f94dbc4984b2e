/*
 * Basic authentication: the constructor fixes the type to "basic", and getCredentials turns the
 * stored username and password into a header value through OkHttp.
 */
package io.minovo.mobile.config.base;

import androidx.annotation.NonNull;

import lombok.NoArgsConstructor;
import okhttp3.Credentials;

@NoArgsConstructor
public class BasicAuth extends Auth {

    public static final String TYPE = "basic";

    @NonNull
    public String username;

    @NonNull
    public String password;

    public BasicAuth(@NonNull String username, @NonNull String password) {
        super(TYPE);
        this.username = username;
        this.password = password;
    }

    @Override
    public String getCredentials() {
        // Yields "Basic " followed by the Base64 encoding of username:password.
        return Credentials.basic(this.username, this.password);
    }
}
