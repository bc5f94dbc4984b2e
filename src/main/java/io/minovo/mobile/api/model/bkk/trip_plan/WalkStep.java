/*
 * Describes one step of a walking route: distance, street name, compass and turn direction codes,
 * an exit, three flags and a coordinate. It is a Parcelable for passing between Android
 * components. The two int code sets index the string tables ABSOLUTE_STRINGS and RELATIVE_STRINGS.
 * The IntDef annotations let lint check values passed to the explicit setters. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class WalkStep implements Parcelable {
    /**
     * Compass codes stored in absoluteDirection. Each code is the index of its name in
     * ABSOLUTE_STRINGS.
     */
    public static final int UNKNOWN = 0;
    public static final int NORTH = 1;
    public static final int NORTHEAST = 2;
    public static final int EAST = 3;
    public static final int SOUTHEAST = 4;
    public static final int SOUTH = 5;
    public static final int SOUTHWEST = 6;
    public static final int WEST = 7;
    public static final int NORTHWEST = 8;

    /**
     * Turn codes stored in relativeDirection. They reuse the values 1 to 8 of the compass codes,
     * so a number alone does not say which set it belongs to; the field holding it does.
     */
    public static final int DEPART = 1;
    public static final int HARD_LEFT = 2;
    public static final int LEFT = 3;
    public static final int SLIGHTLY_LEFT = 4;
    public static final int CONTINUE = 5;
    public static final int SLIGHTLY_RIGHT = 6;
    public static final int RIGHT = 7;
    public static final int HARD_RIGHT = 8;
    public static final int CIRCLE_CLOCKWISE = 9;
    public static final int CIRCLE_COUNTERCLOCKWISE = 10;
    public static final int ELEVATOR = 11;
    public static final int UTURN_LEFT = 12;
    public static final int UTURN_RIGHT = 13;

    /**
     * Indexed by compass code; for example ABSOLUTE_STRINGS[3] is "EAST". Index 0 is null for
     * UNKNOWN, and a code above 8 throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] ABSOLUTE_STRINGS = new String[]{
            null,  "NORTH",
            "NORTHEAST",
            "EAST",
            "SOUTHEAST",
            "SOUTH",
            "SOUTHWEST",
            "WEST",
            "NORTHWEST"
    };
    /**
     * Indexed by turn code; for example RELATIVE_STRINGS[13] is "UTURN_RIGHT". Index 0 is null,
     * matching UNKNOWN.
     */
    public static final String[] RELATIVE_STRINGS = new String[]{
            null,
            "DEPART",
            "HARD_LEFT",
            "LEFT",
            "SLIGHTLY_LEFT",
            "CONTINUE",
            "SLIGHTLY_RIGHT",
            "RIGHT",
            "HARD_RIGHT",
            "CIRCLE_CLOCKWISE",
            "CIRCLE_COUNTERCLOCKWISE",
            "ELEVATOR",
            "UTURN_LEFT",
            "UTURN_RIGHT"
    };

    public double distance = 0.0;
    public String streetName;
    public int absoluteDirection;
    public int relativeDirection;
    public String exit;
    public boolean stayOn = false;
    public boolean area = false;
    public boolean bogusName = false;
    public double lon;
    public double lat;

    public WalkStep() {
    }

    /**
     * Lombok adds only getters here, so direction codes are set through these explicit setters.
     */
    public void setAbsoluteDirection(int absoluteDirection) {
        this.absoluteDirection = absoluteDirection;
    }

    public void setRelativeDirection(int relativeDirection) {
        this.relativeDirection = relativeDirection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: relativeDirection is written second
        // and absoluteDirection fourth. The Parcel constructor must follow this exact sequence, or
        // the two int codes would be exchanged.
        dest.writeDouble(this.distance);
        dest.writeInt(this.relativeDirection);
        dest.writeString(this.streetName);
        dest.writeInt(this.absoluteDirection);
        dest.writeString(this.exit);
        // Each flag is stored as one byte, 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte(this.stayOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.area ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bogusName ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lat);
    }

    public WalkStep(Parcel in) {
        this.distance = in.readDouble();
        this.relativeDirection = in.readInt();
        this.streetName = in.readString();
        this.absoluteDirection = in.readInt();
        this.exit = in.readString();
        this.stayOn = in.readByte() != 0;
        this.area = in.readByte() != 0;
        this.bogusName = in.readByte() != 0;
        this.lon = in.readDouble();
        this.lat = in.readDouble();
    }

    public static final Creator<WalkStep> CREATOR = new Creator<WalkStep>() {
        @Override
        public WalkStep createFromParcel(Parcel source) {
            return new WalkStep(source);
        }

        @Override
        public WalkStep[] newArray(int size) {
            return new WalkStep[size];
        }
    };

    /**
     * Source retention means these checks run only in lint. At runtime the fields accept any int,
     * including values with no table entry.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN, NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST, NORTHWEST})
    public @interface AbsoluteDirection{}

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNKNOWN, DEPART, HARD_LEFT, LEFT, SLIGHTLY_LEFT, CONTINUE, SLIGHTLY_RIGHT, RIGHT, HARD_RIGHT, CIRCLE_CLOCKWISE, CIRCLE_COUNTERCLOCKWISE, ELEVATOR, UTURN_LEFT, UTURN_RIGHT})
    public @interface RelativeDirection {}
}
