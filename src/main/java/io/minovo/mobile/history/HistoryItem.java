/*
 * Wraps one history entry: a Parcelable payload, the time it was recorded, its database row id and
 * a key that identifies it. The key comes from the payload's own history hash for contexts and
 * places, or from its hashCode otherwise. Equality and hashing use only that key, while ordering
 * uses only the date. getType classifies the payload by class, for filtering and pruning.
 */
package io.minovo.mobile.history;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.minovo.mobile.api.model.places.AbstractPlace;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.utils.BKKUtils;

import java.util.Date;

public class HistoryItem implements Comparable<HistoryItem>{
    /**
     * Starts at -1 for an unsaved item; it is not final because addItem sets it from the insert
     * result.
     */
    public long rowId;
    public final Date date;
    public final Parcelable payload;
    public final String historyKey;

    public HistoryItem(@NonNull Parcelable payload) {
        this.rowId = -1;
        this.date = new Date();
        this.payload = payload;
        // Must run after payload is assigned, since the key is derived from it; the method is
        // final, so a subclass cannot change it mid-construction.
        this.historyKey = computeHistoryKey();
    }

    /**
     * Used when rebuilding rows from the database; the stored key is taken as is, not recomputed
     * from the payload.
     */
    public HistoryItem(long rowId, Date date, Parcelable payload, String historyKey) {
        this.rowId = rowId;
        this.date = date;
        this.payload = payload;
        this.historyKey = historyKey;
    }

    @Override
    public int compareTo(@NonNull HistoryItem o) {
        // Earlier dates sort first.
        return this.date.compareTo(o.date);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HistoryItem)) {
            return false;
        }
        // Two items with the same key are equal even if their dates or payloads differ, which is
        // what lets list contains checks match by key.
        return BKKUtils.equalsSafe(this.historyKey, ((HistoryItem)obj).historyKey);
    }

    @Nullable
    public BaseContext getContext() {
        if (this.payload instanceof BaseContext) {
            return (BaseContext)payload;
        }

        return null;
    }

    public final String computeHistoryKey() {
        if (this.payload instanceof BaseContext) {
            return ((BaseContext)this.payload).getHistoryHash();
        }
        if (this.payload instanceof AbstractPlace) {
            return ((AbstractPlace)this.payload).historyHashCode();
        }

        return String.valueOf(this.payload.hashCode());
    }

    @Override
    public int hashCode() {
        return this.historyKey.hashCode();
    }

    public Parcelable getPayload() {
        return this.payload;
    }

    public Date getDate() {
        return this.date;
    }

    public String getHistoryKey() {
        return this.historyKey;
    }

    /**
     * Checks run in this order and the first match wins; payloads of none of these classes become
     * UNKNOWN.
     */
    public HistoryItemType getType() {
        if (payload instanceof AbstractPlace) {
            return HistoryItemType.PLACE;
        } else if (payload instanceof StopContext) {
            return HistoryItemType.STOP;
        } else if (payload instanceof RouteContext) {
            return HistoryItemType.ROUTE;
        } else if (payload instanceof TripContext) {
            return HistoryItemType.TRIP;
        } else if (payload instanceof TripPlanContext) {
            return HistoryItemType.TRIPPLAN;
        } else {
            return HistoryItemType.UNKNOWN;
        }
    }
}
