/*
 * Reads and writes nullable values on a Parcel; each read must mirror its write in the same order.
 * Null dates travel as Long.MIN_VALUE, so a date at exactly that instant reads back as null. A
 * null boolean array reads back as empty. UUIDs travel as strings, and a malformed one makes
 * UUID.fromString throw. String sets travel as lists and come back as a HashSet, losing their
 * order.
 */
package io.minovo.mobile.utils;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ParcelUtils {

    public static Date readDate(Parcel parcel) {
        long t = parcel.readLong();
        return t == Long.MIN_VALUE ? null : new Date(t);
    }

    public static void writeDate(Parcel parcel, Date date) {
        parcel.writeLong(date != null ? date.getTime() : Long.MIN_VALUE);
    }

    public static boolean[] readBooleanArray(Parcel parcel) {
        boolean[] array = parcel.createBooleanArray();
        return array != null
                ? array
                : new boolean[0];
    }

    public static UUID readUuid(Parcel parcel) {
        String uid = parcel.readString();
        return uid != null
                ? UUID.fromString(uid)
                : null;
    }

    public static void writeUuid(Parcel parcel, UUID uid) {
        parcel.writeString(uid != null ? uid.toString() : null);
    }

    public static Set<String> readStringSet(Parcel parcel) {
        ArrayList<String> list = parcel.createStringArrayList();

        return list != null
                ? new HashSet<>(list)
                : null;
    }

    public static void writeStringSet(Parcel parcel, Set<String> strings) {
        parcel.writeStringList(strings != null
                ? new ArrayList<>(strings)
                : null);
    }
}
