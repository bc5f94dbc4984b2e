/*
 * Holds one transit route from the API and derives what the UI draws from it: badge colors parsed
 * from hex strings, badge text and shape from the optional style, and an accessibility description
 * from the numeric type. Equality uses the id alone, but sorting goes through the shared
 * RouteComparator, which orders by style group and then by name. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, and subclasses append their own fields
 * after these.
 */
package io.minovo.mobile.api.model.bkk;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import io.minovo.mobile.utils.BKKUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
public class TransitRoute implements Comparable<TransitRoute>, Parcelable {

    // Orders routes by style group, then by short name (letter prefix, then number), or by long name.
    public static final class RouteComparator implements Comparator<TransitRoute> {

        /**
         * Captures a leading run of non-digits and the first run of digits, so "M12" gives prefix
         * "M" and number 12, and "100" gives an empty prefix and 100; a name with no digit does
         * not match.
         */
        private final Pattern pattern = Pattern.compile("^(\\D*)(\\d+)");

        @Override
        public int compare(TransitRoute value1, TransitRoute value2) {
            // The style group id is compared first and dominates every name comparison; a route
            // without a style sorts after one that has it.
            int routeGroupDiff = compareRouteStyle(value1.getStyle(), value2.getStyle());
            if (routeGroupDiff != 0) {
                return routeGroupDiff;
            }

            // Long names are compared, by the default locale's collation, only when both short
            // names are missing; if just one is missing, compareRouteShortName puts it last.
            if (value1.getShortName() == null && value2.getShortName() == null) {
                return java.text.Collator.getInstance().compare(value1.getLongName(), value2.getLongName());
            }


            return compareRouteShortName(value1.getShortName(), value2.getShortName());
        }

        /**
         * Ascending by group id; a null style counts as greater, so styled routes come first.
         */
        private int compareRouteStyle(TransitRouteStyle style1, TransitRouteStyle style2) {
            if (style1 == null || style2 == null) {
                return style1 == style2 ? 0 : (style1 == null ? 1 : -1);
            }
            return style1.getGroupId() - style2.getGroupId();
        }

        private int compareRouteShortName(String shortName1, String shortName2) {
            if (shortName1 == null && shortName2 == null) {
                return 0;
            }
            if (shortName1 == null) {
                return 1;
            }
            if (shortName2 == null) {
                return -1;
            }

            Matcher matcher1 = pattern.matcher(shortName1);
            Matcher matcher2 = pattern.matcher(shortName2);

            // With both names matched, the numbers are compared numerically, so "9" sorts before
            // "100" (9 - 100 is negative) even though plain string order puts "100" first.
            if (matcher1.find() && matcher2.find()) {
                if (matcher1.group(1).length() > 0 && matcher1.group(1).length() > 0) {
                    int nonNumDiff = matcher1.group(1).compareTo(matcher2.group(1));
                    if (nonNumDiff != 0)
                        return nonNumDiff;
                } else if (matcher1.group(1).length() > 0) {
                    return 1;
                } else if (matcher2.group(1).length() > 0) {
                    return -1;
                }


                int numDiff = Integer.parseInt(matcher1.group(2)) - Integer.parseInt(matcher2.group(2));
                if (numDiff != 0)
                    return numDiff;
            }

            // Reached when a name has no digits or the numbers tie; for "4" and "4A" the numbers
            // are equal and string order puts "4" first.
            return shortName1.compareTo(shortName2);
        }
    }

    public static String BKK = "BKK";
    public static final RouteComparator ROUTE_COMPARATOR = new RouteComparator();

    public String id;

    public String shortName;

    public String longName;

    public String description;

    public int type;

    public String url;

    public String color;

    public String textColor;

    public String agencyId;

    public TransitRouteStyle style;

    /**
     * False when the style or its icon is missing; the icon type check ignores case.
     */
    public boolean isBadgeCircle() {
        return style != null &&
                style.getIcon() != null &&
                "circle".equalsIgnoreCase(style.getIcon().getType());
    }

    /**
     * Colors arrive as hex without the "#", so "FF0000" becomes "#FF0000"; with no value the text
     * is white. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    public int getTextColor() {
        return Color.parseColor(textColor != null ? "#" + textColor : "#FFFFFF");
    }

    /**
     * Same hex handling as getTextColor but defaulting to black, so an unstyled badge is white on
     * black.
     */
    public int getBackgroundColor() {
        return Color.parseColor(color != null ? "#" + color : "#000000");
    }

    /**
     * A vehicle icon that BKKUtils.getName maps to null counts as having no icon style.
     */
    public boolean hasIconStyle() {
        return style != null &&
                style.getVehicleIcon() != null &&
                BKKUtils.getName(style.getVehicleIcon()) != null;
    }

    /**
     * Uses the style icon's text, which may itself be null, and falls back to the short name only
     * when the style or icon is missing.
     */
    public String getBadgeText() {
        return style != null && style.getIcon() != null ?
                style.getIcon().getText() :
                (shortName);
    }

    public String getShortOrLongName() {
        return shortName == null ? longName : shortName;
    }

    @StringRes
    public int getIconDescriptionResource() {
        return TraverseMode.getContentDescriptionByType(type);
    }

    @Override
    public int compareTo(@NonNull TransitRoute other) {
        return ROUTE_COMPARATOR.compare(this, other);
    }

    public static final Parcelable.Creator<TransitRoute> CREATOR = new Parcelable.Creator<TransitRoute>() {

        @Override
        public TransitRoute createFromParcel(final Parcel source) {
            return new TransitRoute(source);
        }

        @Override
        public TransitRoute[] newArray(final int size) {
            return new TransitRoute[size];
        }
    };

    public TransitRoute(final String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order of these writes is the wire format the Parcel constructor reads back;
        // TransitRouteDetails writes its own fields after them.
        dest.writeString(this.id);
        dest.writeString(this.shortName);
        dest.writeString(this.longName);
        dest.writeString(this.description);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.color);
        dest.writeString(this.textColor);
        dest.writeString(this.agencyId);
        dest.writeParcelable(this.style, 0);
    }

    public TransitRoute(final Parcel in) {
        this.id = in.readString();
        this.shortName = in.readString();
        this.longName = in.readString();
        this.description = in.readString();
        this.type = in.readInt();
        this.url = in.readString();
        this.color = in.readString();
        this.textColor = in.readString();
        this.agencyId = in.readString();
        this.style = in.readParcelable(TransitRouteStyle.class.getClassLoader());
    }

}
