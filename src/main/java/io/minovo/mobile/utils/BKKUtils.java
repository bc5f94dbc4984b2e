/*
 * Shared helpers for rounding, dates and times, distances, coordinates, enum encoding and text
 * formatting. Dates and times are formatted through two shared SimpleDateFormat fields whose zone
 * is changed by setTimeZone and resetTimeZone, so each later call formats in the zone set last.
 * getCorrectedTime subtracts timeOffset from the device clock and feeds formatCurrentDate and
 * secondsSince. formatTime and secondsSince take times in seconds, while the offset and the
 * corrected time are in milliseconds.
 */
package io.minovo.mobile.utils;

import java.io.IOException;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BKKUtils {

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

	public static long timeOffset = 0;

	public static int roundToInt(double v) {
		return (int)Math.round(v);
	}

	public static float roundToTen(float v) {
		// Rounds to the nearest multiple of ten: 1234 becomes 123.4, rounds to 123 and returns
		// 1230, while 1235 goes through 123.5 to 1240.
		return Math.round(v / 10) * 10.0f;
	}

	public static <T extends Enum<T>> int[] enumToOrdinals(EnumSet<T> values) {
		int[] result = new int[values.size()];
		int i = 0;
		for (T v : values) {
			result[i++] = v.ordinal();
		}
		return result;
	}

	/**
	 * Reverses enumToOrdinals; values must be the enum's values() array in ordinal order, and an
	 * ordinal outside that array throws.
	 */
	public static <T extends Enum<T>> EnumSet<T> ordinalsToEnum(int[] ordinals, Class<T> enumClass, T[] values) {
		EnumSet<T> set = EnumSet.noneOf(enumClass);
		for (int ordinal : ordinals) {
			set.add(values[ordinal]);
		}
		return set;
	}

	public static int diffMinutes(Date before, Date after) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTimeInMillis(before.getTime());
		c2.setTimeInMillis(after.getTime());
		c1.set(Calendar.SECOND, 0);
		c2.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		c2.set(Calendar.MILLISECOND, 0);
		// Both times are cut to the whole minute first, so the result counts the minute boundaries
		// crossed: 10:00:59 to 10:01:01 gives 1, and a before that is later than after gives a
		// negative count.
		return roundToInt(Math.ceil((c2.getTimeInMillis() - c1.getTimeInMillis()) / 60000.0));
	}

	public static boolean isSameDay(Date d1, Date d2) {
		// Compares yyyyMMdd strings, so the day is judged in whatever time zone dateFormat has at
		// that moment.
		return dateFormat.format(d1).compareTo(dateFormat.format(d2)) == 0;
	}

	public static long offsetTime(long time, long timeOffset) {
		return time - timeOffset / 1000;
	}

	public static void setTimeOffset(long timeOffset) {
		BKKUtils.timeOffset = timeOffset;
	}

	/**
	 * With timeOffset 2000, this returns a time two seconds earlier than the device clock.
	 */
	public static long getCorrectedTime() {
		return System.currentTimeMillis() - timeOffset;
	}

	public static void resetTimeZone() {
		dateFormat.setTimeZone(TimeZone.getDefault());
		timeFormat.setTimeZone(TimeZone.getDefault());
	}

	public static void setTimeZone(TimeZone tz) {
		dateFormat.setTimeZone(tz);
		timeFormat.setTimeZone(tz);
		Log.w("TimeZone", "Set time zone: " + tz.getDisplayName());
	}

	public static String formatDate(Date date) {
		return dateFormat.format(date);
	}

	public static String formatCurrentDate() {
		return dateFormat.format(new Date(BKKUtils.getCorrectedTime()));
	}

	public static String formatTime(long time) {
		Date date = new Date(time * 1000);
		return timeFormat.format(date);
	}

	public static Date parseDate(String value) throws ParseException {
		return dateFormat.parse(value);
	}

	public static double roundToDecimals(double d, int c) {
		if (c < 0) throw new IllegalArgumentException();

		// Scales by 10^c, rounds to a whole number and scales back: 3.14159 with c=2 becomes
		// 314.159, then 314, then 3.14.
		long pow = (long)Math.pow(10, c);
		d *= pow;
		long d1 = Math.round(d);
		return d1 / (double)pow;
	}

	public static long secondsSince(long time) {
		return getCorrectedTime() / 1000 - time;
	}

	public static String getAppVersion(Context context, boolean addBuildNumber) {
		String version = "unknown";
		PackageManager manager = context.getPackageManager();
		try {
			// If the lookup fails, "unknown" is returned; with addBuildNumber, a name such as
			// "1.2" becomes "1.2 (34)".
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
			if (addBuildNumber) {
				version += " (" + info.versionCode + ")";
			}
		} catch (PackageManager.NameNotFoundException ignore) {
		}
		return version;
	}

	public static double distanceBetween(LatLng start, LatLng end) {
		return MapUtils.distanceMeters(start, end);
	}

	public static double distanceTo(LatLng start, Location loc) {
		return BKKUtils.distanceBetween(start, new LatLng(loc.getLatitude(), loc.getLongitude()));
	}

	public static String formatDistance(double meters) {
		double r;
		String u;
		// Up to and including 1500 m the distance shows in whole metres. Above that it shows in
		// kilometres with one decimal: 2345 m gives 23.45, which rounds to 23 and shows as 2.3 km.
		// The default locale is used, so the decimal mark may be a comma.
		boolean k = meters > 1500;
		if (k) {
			r = roundToDecimals(meters / 100, 0) / 10;
			u = "%.1f km";
		} else {
			r = Math.round(meters);
			u = "%.0f m";
		}

		return String.format(u, r);
	}

	public static String getItemAt(int i, String[] items) {
		return (i >= 0 && i < items.length) ? items[i] : null;
	}

	public static boolean equalsSafe(@Nullable Object a, @Nullable Object b) {
		if (a == null) {
			return b == null;
		} else {
			return a.equals(b);
		}
	}

	public static String formatCoordinate(double coordinate) {
		return String.format(Locale.US, "%.5f", coordinate);
	}

	/**
	 * Accepts "lat,lng" text such as "47.5,19.04". Empty text, no comma or a number that fails to
	 * parse gives null, and any parts after the second are ignored.
	 */
	public static LatLng parseLatLng(String value) {
		if (android.text.TextUtils.isEmpty(value)) {
			return null;
		}
		if (!value.contains(",")) {
			return null;
		}
		String[] parts = value.split(",");
		if (parts.length < 2) {
			return null;
		}
		try {
			return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
		} catch (NumberFormatException ignore) {
		}
		return null;
	}

	public static String formatLatLng(LatLng latLng) {
		return String.format(Locale.US, "%.5f,%.5f", latLng.latitude, latLng.longitude);
	}

	public static String formatFloatCoordinate(float coordinate) {
		return String.format(Locale.US, "%.5f", coordinate);
	}

	public static List<LatLng> parseCoordinates(String polylineString) {
		List<LatLng> points = MapUtils.decodePolyline(polylineString);
		LinkedList<LatLng> queue = new LinkedList<>();
		List<LatLng> result = new ArrayList<>();
		// queue holds the last two points as already shifted. When both lie within 0.00001 of the
		// current latitude, the current latitude is raised by 0.00001; longitude is handled the
		// same way. Later points are compared with the shifted point, not the decoded one.
		for (LatLng currentPoint : points) {
			// Shift a point that shares its latitude or longitude with both previous points
			if (queue.size() >= 2) {
				boolean sameLat = true;
				boolean sameLng = true;
				for (LatLng point : queue) {
					sameLat = sameLat && (Math.abs(point.latitude - currentPoint.latitude) <= 0.00001);
					sameLng = sameLng && (Math.abs(point.longitude - currentPoint.longitude) <= 0.00001);
				}
				if (sameLat) {
					currentPoint = new LatLng(currentPoint.latitude + 0.00001, currentPoint.longitude);
				}
				if (sameLng) {
					currentPoint = new LatLng(currentPoint.latitude, currentPoint.longitude + 0.00001);
				}
				queue.removeFirst();
			}
			queue.addLast(currentPoint);
			result.add(currentPoint);
		}
		return result;

	}

	public static int parseEnumField(JsonParser p, String[] values) throws IOException {
		// A JSON null, or text not found in values, maps to index 0, so values[0] also serves as
		// the default.
		return indexOfItem(JsonToken.VALUE_NULL == p.getCurrentToken() ? null : p.getText(), values);
	}

	public static int indexOfItem(String value, String[] values) {
		if (value == null) {
			return 0;
		}
		for (int i = 0; i < values.length; i++) {
			if (equalsSafe(values[i], value)) {
				return i;
			}
		}
		return 0;
	}

	public static CharSequence formatTitleWithSubtitle(String title, String subtitle) {
		if (android.text.TextUtils.isEmpty(subtitle)) {
			return title;
		}
		if (android.text.TextUtils.isEmpty(title)) {
			return subtitle;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(title).append("\n").append(subtitle);
		// The span starts just after the newline, so only the subtitle is drawn at 70% size.
		builder.setSpan(new RelativeSizeSpan(0.7f), title.length() + 1, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return builder;
	}

	public static String joinWithComma(String part1, String part2) {
		// A null or empty second part returns the first part alone: ("A", "") gives "A", and ("A",
		// "B") gives "A, B".
		return android.text.TextUtils.isEmpty(part2) ? part1 : (part1 + ", " + part2);
	}

	@Nullable
	public static String getName(Map<String, String> props) {
		return props.get("name");
	}

}
