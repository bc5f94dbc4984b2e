/*
 * Holds the routes and headsigns chosen as a filter for one stop, and carries them across a
 * Parcel. Lombok's @Data adds getters, setters for the two lists, and equals and hashCode over all
 * three fields. As a result, FilterManager.findFilter matches an item only when its lists are
 * equal as well as its stop id.
 */
package io.minovo.mobile.filter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

import lombok.Data;

@Data
public class FilterItem implements Parcelable {
    public final String stopId;
    public List<String> selectedRoutes;
    public List<String> selectedHeadsigns;

    public FilterItem(@NonNull String stopId, @NonNull List<String> selectedRoutes,
            @NonNull List<String> selectedHeadsigns) {
        this.stopId = stopId;
        this.selectedRoutes = selectedRoutes;
        this.selectedHeadsigns = selectedHeadsigns;
    }

    /**
     * Reads the stop id and then both lists, in the order writeToParcel writes them.
     */
    public FilterItem(@NonNull Parcel in) {
        stopId = in.readString();
        selectedRoutes = in.createStringArrayList();
        selectedHeadsigns = in.createStringArrayList();
    }

    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(stopId);
        dest.writeStringList(selectedRoutes);
        dest.writeStringList(selectedHeadsigns);
    }
}
