package io.minovo.openapi.clients.queryserver.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 交通出行车次信息
 *
 * @property id 车次ID
 * @property routeId 路线ID
 * @property shapeId 路线形状图ID
 * @property blockId 车次所属区块ID
 * @property extBlockId 车次所属扩展区块ID
 * @property driverBlockId 车次所属行车排班ID
 * @property tripHeadsign 车次线路終站說明
 * @property tripShortName 车次簡短名稱
 * @property serviceId 服務班次ID
 * @property serviceDesc 服務描述信息
 * @property directionId 車班方向ID
 * @property bikesAllowed 是否可攜帶腳車上車
 * @property wheelchairAccessible 是否支援輪椅
 * @property innerInternal 是否為內部車次
 */
@Parcelize
@JsonClass(generateAdapter = true)
public data class TransitTrip(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "routeId")
    val routeId: String? = null,
    @Json(name = "shapeId")
    val shapeId: String? = null,
    @Json(name = "blockId")
    val blockId: String? = null,
    @Json(name = "extBlockId")
    val extBlockId: String? = null,
    @Json(name = "driverBlockId")
    val driverBlockId: String? = null,
    @Json(name = "tripHeadsign")
    val tripHeadsign: String? = null,
    @Json(name = "tripShortName")
    val tripShortName: String? = null,
    @Json(name = "serviceId")
    val serviceId: String? = null,
    @Json(name = "serviceDesc")
    val serviceDesc: String? = null,
    @Json(name = "directionId")
    val directionId: String? = null,
    @Json(name = "bikesAllowed")
    val bikesAllowed: Boolean? = null,
    @Json(name = "wheelchairAccessible")
    val wheelchairAccessible: Boolean? = null,
    @Json(name = "innerInternal")
    val innerInternal: Boolean? = null,
) : Parcelable
