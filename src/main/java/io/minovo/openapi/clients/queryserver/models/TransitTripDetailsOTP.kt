package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 交通出行车次详情
 *
 * @property tripId 车次ID
 * @property serviceDate 运营日期
 * @property vertex 顶点
 * @property vehicle 公交车辆信息
 * @property polyline 经过路径的折线
 * @property alertIds 相关的告警id
 * @property stopTimes 时刻表
 * @property nextBlockTripId 下班车次id
 * @property mayRequireBooking 是否可能需要提前预定
 */
@Parcelize
@JsonClass(generateAdapter = true)
public data class TransitTripDetailsOTP(
    @Json(name = "tripId")
    val tripId: String? = null,
    @Json(name = "serviceDate")
    val serviceDate: String? = null,
    @Json(name = "vertex")
    val vertex: String? = null,
    @Json(name = "vehicle")
    val vehicle: TransitVehicle? = null,
    @Json(name = "polyline")
    val polyline: TransitPolyline? = null,
    @Json(name = "alertIds")
    val alertIds: List<String>? = null,
    @Json(name = "stopTimes")
    val stopTimes: List<TransitTripStopTime>? = null,
    @Json(name = "nextBlockTripId")
    val nextBlockTripId: String? = null,
    @Json(name = "mayRequireBooking")
    val mayRequireBooking: Boolean? = null,
) : Parcelable
