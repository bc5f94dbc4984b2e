/*
 * Carries four optional parts of a query response (a string-to-string map of request parameters, a
 * TripPlan, an ApiTripSearchMetadata and a PlannerError) and passes them between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must agree field by
 * field. Each field is preceded by an int flag, 0 for null and 1 for present, and the fields go in
 * declaration order. Changing one side without the other misreads every later field. The JSON key
 * names declared here are the ones ResponseJsonAdapter reads and writes.
 */
package io.minovo.openapi.clients.queryserver.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
data class Response(
		@Json(name = "requestParameters")
		val requestParameters: Map<String, kotlin.String>? = null,
		@Json(name = "plan")
		val plan: TripPlan? = null,
		@Json(name = "metadata")
		val metadata: ApiTripSearchMetadata? = null,
		@Json(name = "error")
		val error: PlannerError? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if(requestParameters == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The map is written as its size followed by key, value pairs in iteration order; for
			// {"a":"1","b":"2"} the parcel gets 1, 2, "a", "1", "b", "2" after the flag.
			val requestParametersSize = requestParameters.size
			parcel.writeInt(requestParametersSize)
			requestParameters.forEach { (keyKey, valueKey) -> 
				parcel.writeString(keyKey)
				parcel.writeString(valueKey)
			}
		}
		if(plan == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// Nested objects are written without a class name, so the reading side has to call the
			// creator for this exact type.
			plan.writeToParcel(parcel, flags)
		}
		if(metadata == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			metadata.writeToParcel(parcel, flags)
		}
		if(error == null){
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			error.writeToParcel(parcel, flags)
		}
	}

	class Creator : Parcelable.Creator<Response> {
		/**
		 * Covers the unchecked cast of the nullable-typed map to a non-null Map type at the end of
		 * the map branch.
		 */
		@Suppress("UNCHECKED_CAST")
		override fun createFromParcel(parcel: Parcel) : Response {
			val nullableRequestParameters = parcel.readInt()
			val requestParameters : kotlin.collections.Map<String,kotlin.String>? = if(nullableRequestParameters != 0){
				// This size both presizes the LinkedHashMap and sets the loop count; insertion
				// order keeps the pairs in the order they were written.
				val sizeRequestParameters = parcel.readInt()
				val iterationsRequestParameters = sizeRequestParameters
				// Keys and values are read as written; nulls are kept as the parcel holds them
				val target = LinkedHashMap<String?, kotlin.String?>(sizeRequestParameters)
				(0 until iterationsRequestParameters).forEach {
					val keyKey = parcel.readString()
					val valueKey = parcel.readString()
					target.put(keyKey, valueKey)
				}
				target as kotlin.collections.Map<String, kotlin.String>
			} else {
				 null
			}
			val nullablePlan = parcel.readInt()
			val plan : TripPlan? = if(nullablePlan != 0){
				parcelableCreator<TripPlan>().createFromParcel(parcel)
			} else {
				 null
			}
			val nullableMetadata = parcel.readInt()
			val metadata : ApiTripSearchMetadata? = if(nullableMetadata != 0){
				ApiTripSearchMetadata.CREATOR.createFromParcel(parcel)
			} else {
				 null
			}
			val nullableError = parcel.readInt()
			val error : PlannerError? = if(nullableError != 0){
				parcelableCreator<PlannerError>().createFromParcel(parcel)
			} else {
				 null
			}
			return Response(requestParameters, plan, metadata, error)}

		override fun newArray(size: Int): Array<Response?> {
			return arrayOfNulls(size)
		}

	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<Response> = Creator()
	}
}
