/*
 * Holds an optional access token as a data class that Moshi can read from JSON and Android can
 * parcel.
 */
package io.minovo.openapi.clients.keycloak.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true) @Parcelize data class TokenToCodeRequest(@Json(name = "accessToken") val accessToken: String? = null): Parcelable {

}
