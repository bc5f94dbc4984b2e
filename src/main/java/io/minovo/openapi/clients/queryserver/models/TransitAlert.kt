package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Transit alert model.
 * Represents a transit disruption or alert that may affect service.
 */
@JsonClass(generateAdapter = true)
@Parcelize
public data class TransitAlert(
    /**
     * Alert ID
     */
  @Json(name = "id")
  public val id: String? = null,
  /**
     * Validity start
     */
  @Json(name = "start")
  public val start: Long? = null,
  /**
     * Validity end
     */
  @Json(name = "end")
  public val end: Long? = null,
  /**
     * Alert timestamp
     */
  @Json(name = "timestamp")
  public val timestamp: Long? = null,
  /**
     * Time when the alert was last modified
     */
  @Json(name = "modifiedTime")
  public val modifiedTime: Long? = null,
  /**
     * Stop ids that are affected
     */
  @Json(name = "stopIds")
  public val stopIds: List<String>? = null,
  /**
     * Route ids that are affected
     */
  @Json(name = "routeIds")
  public val routeIds: List<String>? = null,
  /**
     * URL with more info
     */
  @Json(name = "url")
  public val url: TranslatedString? = null,
  /**
     * Header text
     */
  @Json(name = "header")
  public val header: TranslatedString? = null,
  /**
     * Description text
     */
  @Json(name = "description")
  public val description: TranslatedString? = null,
  /**
     * Whether the alert disables the app
     */
  @Json(name = "disableApp")
  public val disableApp: Boolean? = null,
  /**
     * Start text
     */
  @Json(name = "startText")
  public val startText: TranslatedString? = null,
  /**
     * End text
     */
  @Json(name = "endText")
  public val endText: TranslatedString? = null,
  /**
     * Affecting routes
     */
  @Json(name = "routes")
  public val routes: List<TransitAlertRoute>? = null
) : Parcelable
