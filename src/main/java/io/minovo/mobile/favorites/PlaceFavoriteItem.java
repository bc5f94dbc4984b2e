/*
 * Holds a place favorite: coordinates and a placeId on top of the FavoriteItem fields, with
 * version code 4, which FavoritesManager uses to tell places apart. Equality and hashing look at
 * the coordinates alone, so two places at the same LatLng are one favorite for lookups and
 * duplicate checks. A Parcel carries the base fields first and then this class's own.
 */
package io.minovo.mobile.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import io.minovo.mobile.utils.BKKUtils;

public class PlaceFavoriteItem extends FavoriteItem {
	public LatLng coords;
	public String placeId;

	public PlaceFavoriteItem(LatLng coords) {
		// The formatted coordinates become the name, and placeId stays null.
		super(BKKUtils.formatLatLng(coords));
		this.coords = new LatLng(coords.latitude, coords.longitude);
	}

	@Override
	public boolean canEqual(Object other) {
		return other instanceof PlaceFavoriteItem;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof PlaceFavoriteItem)) return false;
		final PlaceFavoriteItem other = (PlaceFavoriteItem) o;
		// Name, placeId and oid are ignored. The canEqual check lets a subclass refuse to equal a
		// plain place.
		if (!other.canEqual((Object) this)) return false;
		final Object this$coords = this.getCoords();
		final Object other$coords = other.getCoords();
		if (this$coords == null ? other$coords != null : !this$coords.equals(other$coords)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $coords = this.getCoords();
		// Uses only coords, matching equals(). Null coords give 1 * 59 + 43 = 102.
		result = result * PRIME + ($coords == null ? 43 : $coords.hashCode());
		return result;
	}

	public LatLng getCoords() {
		return this.coords;
	}

	public String getPlaceId() {
		return this.placeId;
	}

	@Override
	public String toString() {
		return "PlaceFavoriteItem(coords=" + this.getCoords() + ", placeId=" + this.getPlaceId() + ")";
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order, superclass fields then coords then placeId, must match the read order in
		// the Parcel constructor.
		super.writeToParcel(out, flags);
		out.writeParcelable(coords, 0);
		out.writeString(placeId);
	}

	public static final Parcelable.Creator<FavoriteItem> CREATOR = new Parcelable.Creator<FavoriteItem>() {
		@Override
		public FavoriteItem createFromParcel(Parcel parcel) {
			return new PlaceFavoriteItem(parcel);
		}

		@Override
		public FavoriteItem[] newArray(int i) {
			// Returns a PlaceFavoriteItem array typed as FavoriteItem[], as the creator's declared
			// type requires.
			return new PlaceFavoriteItem[i];
		}
	};

	public PlaceFavoriteItem(String name, LatLng coords, String placeId) {
		super(name);
		this.coords = new LatLng(coords.latitude, coords.longitude);
		this.placeId = placeId;
	}

	public PlaceFavoriteItem(long oid, String name, String displayName, LatLng place, String placeId) {
		super(oid, name, displayName);
		// Used when loading rows, this constructor stores the given LatLng object itself, while
		// the other constructors build a new one.
		this.coords = place;
		this.placeId = placeId;
	}

	public PlaceFavoriteItem(Parcel in) {
		super(in);
		coords = in.readParcelable(LatLng.class.getClassLoader());
		placeId = in.readString();
	}

	@Override
	public int getVersion() {
		return 4;
	}

	@Override
	public boolean isArchived() {
		return true;
	}
}
