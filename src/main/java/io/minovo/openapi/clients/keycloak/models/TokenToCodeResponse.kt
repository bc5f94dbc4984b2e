/*
 * Holds an optional authorization code as a data class that Moshi can read from JSON and Android
 * can parcel.
 */
package io.minovo.openapi.clients.keycloak.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true) @Parcelize data class TokenToCodeResponse(@Json(name = "authorizationCode") val authorizationCode: String? = null): Parcelable {

}
