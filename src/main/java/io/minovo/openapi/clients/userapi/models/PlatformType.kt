/*
 * Platform values whose JSON names and toString text are both the lowercase apiName.
 */
package io.minovo.openapi.clients.userapi.models

import com.squareup.moshi.Json

/**
 * Values: android,ios
 */
enum class PlatformType(val apiName: String) {
  @Json(name = "android")
  android("android"),
  @Json(name = "ios")
  ios("ios");
  /**
   * toString returns apiName, so string building gives the same text as JSON.
   */
  override fun toString() = apiName

  companion object
}
