/*
 * Base for authentication schemes: it holds a type string, and subclasses supply getCredentials.
 */
package io.minovo.mobile.config.base;

import androidx.annotation.NonNull;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public abstract class Auth {
    @NonNull
    public String type;

    public Auth(@NonNull String type) {
        this.type = type;
    }

    public abstract String getCredentials();
}
