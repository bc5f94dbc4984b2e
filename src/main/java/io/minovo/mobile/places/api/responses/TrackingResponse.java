/*
 * Reads a single status string from the JSON key a.
 */
package io.minovo.mobile.places.api.responses;

import com.google.gson.annotations.SerializedName;

public class TrackingResponse {
	@SerializedName("a")
	public String status;
}
