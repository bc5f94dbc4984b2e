/*
 * Callback a header manager registers in BaseContext's shared list for content changes.
 */
package io.minovo.mobile.headerbox;

public interface ContentUpdateListener {
    void onContentUpdated();
}
