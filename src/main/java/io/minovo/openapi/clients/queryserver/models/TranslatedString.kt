/*
 * Holds optional string-keyed translations plus one standalone translation string; Moshi maps the
 * two JSON names and Parcelize makes it an Android Parcelable.
 */
package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TranslatedString (

    @Json(name = "translations")
    val translations : kotlin.collections.Map<kotlin.String, kotlin.String>? = null,

    @Json(name = "someTranslation")
    val someTranslation : kotlin.String? = null

) : Parcelable
