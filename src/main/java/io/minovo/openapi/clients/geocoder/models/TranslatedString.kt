/*
 * Holds a text as a map from string keys to strings, plus one standalone translated string; both
 * are optional and null by default.
 */
package io.minovo.openapi.clients.geocoder.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@kotlinx.parcelize.Parcelize
@JsonClass(generateAdapter = true)
data class TranslatedString(
    @Json(name = "translations")
    val translations: Map<String, String>? = null,
    @Json(name = "someTranslation")
    val someTranslation: String? = null
) : Parcelable
