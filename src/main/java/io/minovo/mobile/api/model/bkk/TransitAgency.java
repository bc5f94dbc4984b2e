/*
 * Holds one transit agency as six nullable strings, with value equality, hashing and Parcel
 * round-tripping over all six. MobileTransitReferences uses the id as the key when it indexes
 * agencies. writeToParcel and the Parcel constructor handle the fields in the same order, and
 * TransitAgency__JsonHelper reads and writes the public fields directly.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

public class TransitAgency implements Parcelable {
    /**
     * Key under which MobileTransitReferences.getAgency finds this agency. It may be null, and
     * agencies with equal ids share one index entry.
     */
    public String id;
    public String name;
    public String url;
    public String timezone;
    public String lang;
    public String phone;

    /**
     * Paired with equals so that a subclass that rejects plain TransitAgency objects here keeps
     * equality symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof TransitAgency;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TransitAgency)) {
            return false;
        }
        TransitAgency other = (TransitAgency) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field is compared with String.equals, and null matches only null.
        String thisId = getId();
        String otherId = other.getId();
        if (thisId == null ? otherId != null : !thisId.equals(otherId)) {
            return false;
        }
        String thisName = getName();
        String otherName = other.getName();
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            return false;
        }
        String thisUrl = getUrl();
        String otherUrl = other.getUrl();
        if (thisUrl == null ? otherUrl != null : !thisUrl.equals(otherUrl)) {
            return false;
        }
        String thisTimezone = getTimezone();
        String otherTimezone = other.getTimezone();
        if (thisTimezone == null ? otherTimezone != null : !thisTimezone.equals(otherTimezone)) {
            return false;
        }
        String thisLang = getLang();
        String otherLang = other.getLang();
        if (thisLang == null ? otherLang != null : !thisLang.equals(otherLang)) {
            return false;
        }
        String thisPhone = getPhone();
        String otherPhone = other.getPhone();
        if (thisPhone == null ? otherPhone != null : !thisPhone.equals(otherPhone)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result*59 plus its hash, or 43 when it is null. With all six
        // null, the steps give 102, 6061, 357642, 21100921, 1244954382, and then 437864549 once
        // the last multiply wraps past the int range.
        int result = 1;
        String thisId = getId();
        result = result * 59 + (thisId == null ? 43 : thisId.hashCode());
        String thisName = getName();
        result = result * 59 + (thisName == null ? 43 : thisName.hashCode());
        String thisUrl = getUrl();
        result = result * 59 + (thisUrl == null ? 43 : thisUrl.hashCode());
        String thisTimezone = getTimezone();
        result = result * 59 + (thisTimezone == null ? 43 : thisTimezone.hashCode());
        String thisLang = getLang();
        result = result * 59 + (thisLang == null ? 43 : thisLang.hashCode());
        String thisPhone = getPhone();
        result = result * 59 + (thisPhone == null ? 43 : thisPhone.hashCode());
        return result;
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the id of an agency that a MobileTransitReferences map already holds leaves it
     * under its old key, because that map is built only once.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "TransitAgency(id=" + getId() + ", name=" + getName() + ", url=" + getUrl() + ", timezone="
                + getTimezone() + ", lang=" + getLang() + ", phone=" + getPhone() + ")";
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Only strings are written, so no content flags apply.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so null fields round-trip as null. This order must
        // match the reads in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.timezone);
        dest.writeString(this.lang);
        dest.writeString(this.phone);
    }

    public TransitAgency() {
    }

    public TransitAgency(Parcel in) {
        // Reads in the order writeToParcel writes. Reordering either side would shift values into
        // the wrong fields.
        this.id = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.timezone = in.readString();
        this.lang = in.readString();
        this.phone = in.readString();
    }

    /**
     * Parcel.createTypedArrayList in MobileTransitReferences uses this to rebuild agency lists.
     */
    public static final Creator<TransitAgency> CREATOR = new Creator<TransitAgency>() {
        @Override
        public TransitAgency createFromParcel(Parcel source) {
            return new TransitAgency(source);
        }

        @Override
        public TransitAgency[] newArray(int size) {
            return new TransitAgency[size];
        }
    };
}
