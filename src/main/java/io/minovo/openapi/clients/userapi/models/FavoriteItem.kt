/*
 * Common contract for favorites entries: each is Parcelable, with an id read from JSON key "id"
 * and an optional display name.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcelable
import com.squareup.moshi.Json

interface FavoriteItem : Parcelable {
    @Json(name = "id")
    val id: String
    val displayName: String?
}
