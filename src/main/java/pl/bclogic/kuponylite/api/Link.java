/*
 * Holds a coupon link URL and how it is used, shown or opened, parsed by Gson and passed through a
 * Parcel.
 */
package pl.bclogic.kuponylite.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Link object
 */
public class Link implements Parcelable {

    @SerializedName("url")
    public String url;

    /**
     * A link with no type key in the JSON keeps TYPE_DISPLAY, because Gson keeps this initializer.
     */
    @SerializedName("type")
    public int type = TYPE_DISPLAY;

    @SuppressWarnings("unused")
    public static final Creator CREATOR = new Creator() {
        @Override
        public Link createFromParcel(Parcel parcel) {
            return new Link(parcel);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    public final static int TYPE_DISPLAY = 0;
    public final static int TYPE_OPEN = 1;

    public Link() {

    }

    public Link(String url, int type) {
        this.url = url;
        this.type = type;
    }

    /**
     * Mirrors writeToParcel: a presence byte, the URL only when that byte is 1, then the type int.
     */
    private Link(Parcel parcel) {
        if (parcel.readByte() > 0) {
            url = parcel.readString();
        }
        type = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The flag byte keeps a null URL null after unparceling instead of writing a null string.
        if (url != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(url);
        } else {
            parcel.writeByte((byte) 0);
        }
        parcel.writeInt(type);
    }

}
