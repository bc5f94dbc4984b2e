/*
 * Kinds of history payload, each tagged with a fixed integer code.
 */
package io.minovo.mobile.history;

public enum HistoryItemType {
    STOP(0),
    ROUTE(1),
    TRIP(2),
    TRIPPLAN(3),
    PLACE(4),
    UNKNOWN(5);

    public final int code;
    HistoryItemType(int pCode) {
        code = pCode;
    }
}
