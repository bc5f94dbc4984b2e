/*
 * Pairs a URL with an optional Auth, compared by value; isValid only checks that the URL is
 * present and non-empty.
 */
package io.minovo.mobile.config.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@EqualsAndHashCode
public class UrlWithAuth {
    @NonNull
    public String url;
    @Nullable
    public Auth auth;

    public UrlWithAuth(@NonNull String url) {
        this.url = url;
    }

    public UrlWithAuth(@NonNull String url, @Nullable Auth auth) {
        this.url = url;
        this.auth = auth;
    }

    /**
     * auth is not checked, so a URL without auth still counts as valid.
     */
    public boolean isValid() {
        return url != null && !url.isEmpty();
    }
}
