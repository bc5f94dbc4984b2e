/*
 * Pairs an issuer URL with a client id, compared by value; isValid reports whether both are set.
 */
package io.minovo.mobile.config.base;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class RcAuth {
    @NonNull
    public String authIssuerUrl;

    @NonNull
    public String clientId;

    /**
     * Both fields are null after the no-args constructor, and empty strings also count as unset
     * here.
     */
    public boolean isValid() {
        return authIssuerUrl != null && !authIssuerUrl.isEmpty() &&
                clientId != null && !clientId.isEmpty();
    }
}
