/*
 * Wraps the role names listed under a profile's realm access entry, filled through
 * deserialization.
 */
package io.minovo.mobile.auth.model;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class RealmAccess {
    private List<String> roles;
}
