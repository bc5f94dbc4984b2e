/*
 * Fieldless error body; @Keep stops shrinkers removing or renaming the class.
 */
package io.minovo.openapi.clients.common.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class StaticMapsErrorResponse
