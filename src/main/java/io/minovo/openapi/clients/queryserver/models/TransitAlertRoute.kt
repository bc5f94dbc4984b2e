package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Transit alert details for a single affected route.
 */
@JsonClass(generateAdapter = true)
@Parcelize
public data class TransitAlertRoute(
    /**
     * Route ID
     */
  @Json(name = "routeId")
  public val routeId: String? = null,
  /**
     * Stop ids that are affected
     */
  @Json(name = "stopIds")
  public val stopIds: List<String>? = null,
  /**
     * Header text
     */
  @Json(name = "header")
  public val header: TranslatedString? = null,
  /**
     * Effect type of the alert
     */
  @Json(name = "effectType")
  public val effectType: EffectType? = null
) : Parcelable
