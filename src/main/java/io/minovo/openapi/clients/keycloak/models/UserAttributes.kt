/*
 * Pairs an optional locale with an optional list of transport modes, readable by Moshi and
 * parcelable on Android.
 */
package io.minovo.openapi.clients.keycloak.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true) @Parcelize data class UserAttributes(@Json(name = "locale") val locale: UserLocale? = null, 
  @Json(name = "transportModes") val transportModes: List<TransportMode>? = null): Parcelable {

}
