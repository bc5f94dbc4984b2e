/*
 * Plain mutable record of one position sample; LocationManager fills it with epoch seconds and
 * speed in km/h.
 */
package io.minovo.mobile.location;

public class LocationHistory {
	public double lat;
	public double lon;
	public long timestamp;
	public double speed;

	public LocationHistory(double lat, double lon, long timestamp, double speed) {
		this.lat = lat;
		this.lon = lon;
		this.timestamp = timestamp;
		this.speed = speed;
	}
}
