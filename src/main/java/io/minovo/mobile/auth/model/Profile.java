/*
 * Holds a user profile read by Gson, with Lombok generating getters, setters, equals, hashCode and
 * toString. The private no-arg constructor keeps outside code from building one directly, so
 * instances come from reflection such as Gson's.
 */
package io.minovo.mobile.auth.model;

import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class Profile {
    private String sub;

    /**
     * Reading accepts either the camelCase key or its snake_case alternate, but writing always
     * uses the camelCase name, so a round trip converts snake_case input to camelCase.
     */
    @SerializedName(value = "emailVerified", alternate = "email_verified")
    private boolean emailVerified;

    private String name;

    @SerializedName(value = "username", alternate = "preferred_username")
    private String username;

    private String locale;

    @SerializedName(value = "givenName", alternate = "given_name")
    private String givenName;

    @SerializedName(value = "familyName", alternate = "family_name")
    private String familyName;

    @SerializedName(value = "realmAccess", alternate = "realm_access")
    private RealmAccess realmAccess;

    private String email;
}
