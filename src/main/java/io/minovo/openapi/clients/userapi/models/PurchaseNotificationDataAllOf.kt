/*
 * Holds only a required purchaseId, with a Moshi adapter and Parcelable support, unlike
 * PurchaseNotificationData, which also has dummy.
 */
package io.minovo.openapi.clients.userapi.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PurchaseNotificationDataAllOf(
  @Json(name = "purchaseId")
  val purchaseId: String
) : Parcelable
