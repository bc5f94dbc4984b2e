/*
 * Measures how many bytes a Bundle takes when written to a Parcel, and empties the bundle when
 * that size reaches a limit.
 */
package io.minovo.mobile.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import androidx.annotation.NonNull;

public class BundleUtils {

	public static int measureParcelSize(@NonNull Bundle bundle) {
		Parcel parcel = Parcel.obtain();
		bundle.writeToParcel(parcel, 0);
		int size = parcel.dataSize();
		parcel.recycle();
		return size;
	}

	// Clears oversized saved state, with a lower limit on Samsung devices running One UI
	public static void clearIfTooLarge(@NonNull Object classObj, @NonNull Bundle bundle) {
		// Below API 24 the bundle is left as it is and is not measured.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return;
		}
		int parcelSize = measureParcelSize(bundle);
		// On API 28 and up, for the manufacturer matched here, the limit is 200 KiB (204800
		// bytes); everywhere else it is 480 KiB (491520 bytes). Clearing drops every saved entry.
		if (Build.MANUFACTURER.toUpperCase().equals("SAMSUNG")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				if (parcelSize >= 200 * 1024) {
					Log.w("BundleUtils", "Parcel size for " + classObj.getClass().getSimpleName() + " is " + measureParcelSize(bundle) + ", device is Samsung" +
							" with One UI, clearing bundle to avoid crash");
					bundle.clear();
					return;
				}
			}
		}
		if (parcelSize >= 480 * 1024) {
			Log.w("BundleUtils", "Parcel size for " + classObj.getClass().getSimpleName() + " is " + measureParcelSize(bundle) + ", clearing bundle to avoid crash");
			bundle.clear();
		}
	}
}
