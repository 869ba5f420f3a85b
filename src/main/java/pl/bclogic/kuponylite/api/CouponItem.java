/*
 * Models one coupon parsed from the coupons JSON, with nested price, image, code, link and theme
 * objects. It passes through a Parcel by a fixed field order that the private constructor and
 * writeToParcel must both keep. Through SortableItem it feeds SortableList, whose comparators use
 * isActive (not obsolete), index, title and a numeric price. That price, the end date and the
 * creation date are parsed lazily from their strings and cached in private fields.
 */
package pl.bclogic.kuponylite.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.bclogic.kuponylite.adapters.SortableList;

/**
 * Coupon object
 */
public class CouponItem implements Parcelable, SortableList.SortableItem {

    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String description;

    @SerializedName("price")
    public Price price;

    @SerializedName("priceH")
    public String hiddenPrice;

    @SerializedName("image")
    public Image image;

    @SerializedName("fullImage")
    public Image fullImage;

    @SerializedName("code")
    public Code code;

    @SerializedName("endsAt")
    public String endsAt;

    @SerializedName("link")
    public Link link;

    @SerializedName("theme")
    public Theme theme;

    @SerializedName("createdAt")
    public String createdAt;

    @SuppressWarnings("unused")
    public static final Creator CREATOR = new Creator() {
        @Override
        public CouponItem createFromParcel(Parcel parcel) {
            return new CouponItem(parcel);
        }

        @Override
        public CouponItem[] newArray(int size) {
            return new CouponItem[size];
        }
    };

    /**
     * Not in the JSON and not set here; it is the key of the default sort mode and is carried
     * through the Parcel.
     */
    public long index;

    /**
     * End dates have day precision, and creation dates hour precision, as in "yyyy-MM-dd HH".
     */
    private final static SimpleDateFormat ENDS_AT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final static SimpleDateFormat CREATED_AT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);

    /**
     * Lazy caches filled on first use; a failed parse leaves the field null, so the next call
     * tries again.
     */
    private Double mPriceValue;
    private Date mEndsAtDate;
    private Date mCreatedAtDate;

    public CouponItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * would misread every later field.
     */
    private CouponItem(Parcel parcel) {
        id = parcel.readLong();
        title = parcel.readString();
        description = parcel.readString();
        if (parcel.readByte() > 0) {
            price = parcel.readParcelable(Price.class.getClassLoader());
        }
        // Image has no presence byte, since writeParcelable is called for it directly.
        image = parcel.readParcelable(Image.class.getClassLoader());
        if (parcel.readByte() > 0) {
            fullImage = parcel.readParcelable(Image.class.getClassLoader());
        }
        if (parcel.readByte() > 0) {
            code = parcel.readParcelable(Code.class.getClassLoader());
        }
        endsAt = parcel.readString();
        if (parcel.readByte() > 0) {
            link = parcel.readParcelable(Link.class.getClassLoader());
        }
        if (parcel.readByte() > 0) {
            theme = parcel.readParcelable(Theme.class.getClassLoader());
        }
        // The writer stores null description and endsAt as "", so empty strings are turned back
        // into null here.
        if (description.length() == 0) {
            description = null;
        }
        if (endsAt.length() == 0) {
            endsAt = null;
        }
        index = parcel.readLong();
        if (parcel.readByte() > 0) {
            hiddenPrice = parcel.readString();
        }
        if (parcel.readByte() > 0) {
            createdAt = parcel.readString();
        }
    }

    /**
     * Is coupon obsolete.
     *
     * @return is coupon obsolete
     */
    public boolean isObsolete() {
        // A coupon with no end date never expires.
        if (endsAt == null) {
            return false;
        }
        if (mEndsAtDate == null) {
            try {
                mEndsAtDate = ENDS_AT_FORMAT.parse(endsAt);
                // A string that cannot be parsed counts as not obsolete rather than failing.
                if (mEndsAtDate == null) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mEndsAtDate);
            // The parsed date is midnight, so these sets move the end to 23:59:59.999 of that day.
            // A coupon ending on a given day stays active all of that day and becomes obsolete
            // only after it.
            cal.set(Calendar.HOUR, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            Date endDate = cal.getTime();
            Date curDate = new Date();
            return curDate.after(endDate);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Is coupon new.
     * Coupon is marked as new during first 24 hours of its life.
     *
     * @return is coupon new
     */
    public boolean isNew() {
        // A coupon with no creation time, or one that cannot be parsed, is never shown as new.
        if (createdAt == null) {
            return false;
        }
        if (mCreatedAtDate == null) {
            try {
                mCreatedAtDate = CREATED_AT_FORMAT.parse(createdAt);
                if (mCreatedAtDate == null) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mCreatedAtDate);
            // New lasts one day from the parsed hour. A coupon created at hour 10 stays new until
            // hour 10 the next day.
            cal.add(Calendar.DAY_OF_MONTH, 1);
            Date newUntilDate = cal.getTime();
            Date curDate = new Date();
            return newUntilDate.after(curDate);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(title);
        // Null becomes "" so the constructor can read a plain string; it turns "" back into null.
        parcel.writeString(description == null ? "" : description);
        if (price != null) {
            parcel.writeByte((byte) 1);
            parcel.writeParcelable(price, 0);
        } else {
            parcel.writeByte((byte) 0);
        }
        parcel.writeParcelable(image, 0);
        if (fullImage != null) {
            parcel.writeByte((byte) 1);
            parcel.writeParcelable(fullImage, 0);
        } else {
            parcel.writeByte((byte) 0);
        }
        if (code != null) {
            parcel.writeByte((byte) 1);
            parcel.writeParcelable(code, 0);
        } else {
            parcel.writeByte((byte) 0);
        }
        parcel.writeString(endsAt == null ? "" : endsAt);
        if (link != null) {
            parcel.writeByte((byte) 1);
            parcel.writeParcelable(link, 0);
        } else {
            parcel.writeByte((byte) 0);
        }
        if (theme != null) {
            parcel.writeByte((byte) 1);
            parcel.writeParcelable(theme, 0);
        } else {
            parcel.writeByte((byte) 0);
        }
        // Index and the two later optional strings are written last, after theme, and the
        // constructor reads them in the same spot.
        parcel.writeLong(index);
        if (hiddenPrice != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(hiddenPrice);
        } else {
            parcel.writeByte((byte) 0);
        }
        if (createdAt != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(createdAt);
        } else {
            parcel.writeByte((byte) 0);
        }
    }

    @Override
    public long getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public Double getPrice() {
        // Price text is parsed once and cached. When parsing fails, or neither price source is
        // set, the result is null, and SortableList puts null prices after priced items in both
        // price orders.
        if (mPriceValue == null) {
            try {
                if (price != null && price.value != null) {
                    // Drops the currency markup and turns the decimal comma into a point.
                    // "12,99<small><small> zł</small></small>" becomes 12.99.
                    mPriceValue = Double.parseDouble(
                            price.value
                                    .replace("<small><small> zł</small></small>", "")
                                    .replace(",", ".")
                    );
                } else if (hiddenPrice != null) {
                    // Used only when there is no shown price value; "9,50 zł" becomes 9.5.
                    mPriceValue = Double.parseDouble(
                            hiddenPrice
                                    .replace(" zł", "")
                                    .replace(",", ".")
                    );
                }
            } catch (NumberFormatException ignored) {

            }
        }
        return mPriceValue;
    }

    @Override
    public boolean isActive() {
        // Active means not obsolete, so SortableList lists expired coupons after current ones.
        return !isObsolete();
    }
}
