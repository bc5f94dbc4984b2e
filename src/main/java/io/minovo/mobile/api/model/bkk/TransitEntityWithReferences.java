/*
 * Describes a parcelable transit result that carries shared references, can resolve its entities
 * against them, and reports whether a result limit was exceeded.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcelable;

public interface TransitEntityWithReferences<E extends Parcelable> extends Parcelable {
    boolean isLimitExceeded();

    void resolveReferences();

    MobileTransitReferences getReferences();
}
