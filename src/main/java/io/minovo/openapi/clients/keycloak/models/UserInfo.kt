package io.minovo.openapi.clients.keycloak.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * User information that can be written to and read from JSON.
 *
 * @property sub This property contains the backend side identifier of the user.
 * @property emailVerified Whether the email address of the user is verified.
 * @property name The name of the user.
 * @property preferredUsername The username of the user.
 * @property locale The "preferred" locale of the user.
 * @property givenName The given name of the user.
 * @property familyName The family name of the user.
 * @property email The email address of the user.
 * @property transportModes The list of the enabled [TransportMode] values for the user.
 * @see UserLocale
 * @see TransportMode
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class UserInfo(
    @Json(name = "sub")
    val sub: String,

    @Json(name = "email_verified")
    val emailVerified: Boolean,

    @Json(name = "name")
    val name: String,

    @Json(name = "preferred_username")
    val preferredUsername: String,

    @Json(name = "locale")
    val locale: UserLocale,

    @Json(name = "given_name")
    val givenName: String,

    @Json(name = "family_name")
    val familyName: String,

    @Json(name = "email")
    val email: String,

    @Json(name = "transportModes")
    val transportModes: List<TransportMode>? = null,
) : Parcelable
