/*
 * Notification payload carrying a purchase id, parcelable and given a Moshi adapter; the JSON name
 * "_dummy" maps to the dummy property it overrides.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PurchaseNotificationData(
  @Json(name = "purchaseId")
  val purchaseId: String,
  @Json(name = "_dummy")
  override val dummy: String? = null
) : NotificationData, Parcelable
