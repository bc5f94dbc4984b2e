package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 在references数据块里与错误消息合并的短项列表。它们不能被引用，因为在请求响应中没有被引用
 * @param agencyIds 解决了非引用的agencyId
 * @param alertIds 解决了非引用的alertId
 * @param routeIds 解决了非引用的routeId
 * @param stopIds 解决了非引用的stopId
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ReferencesMethodErrors (
    @Json(name = "agencyIds")
    val agencyIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "alertIds")
    val alertIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "routeIds")
    val routeIds: kotlin.collections.List<kotlin.String>? = null,

    @Json(name = "stopIds")
    val stopIds: kotlin.collections.List<kotlin.String>? = null
): Parcelable
