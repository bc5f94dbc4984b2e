/*
 * Names the two dialects, otp and mobile; the JSON names and toString both use the lowercase
 * constant name.
 */
package io.minovo.openapi.clients.queryserver.models

import com.squareup.moshi.Json

public enum class Dialect(
  public val `value`: String
) {
  @Json(name = "otp")
  otp("otp"),
  @Json(name = "mobile")
  mobile("mobile");

  public override fun toString(): String = value

  public companion object
}
