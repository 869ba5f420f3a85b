/*
 * Holds a coupon code string and a state saying how it is shown, as text, barcode, both or hidden.
 * It is parsed from JSON by Gson and can be passed through a Parcel.
 */
package pl.bclogic.kuponylite.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Code object
 */
public class Code implements Parcelable {

    @SerializedName("value")
    public String value;

    /**
     * Stays hidden when the JSON has no state key, because Gson keeps the initializer of the
     * no-argument constructor.
     */
    @SerializedName("state")
    public int state = STATE_HIDDEN;

    @SuppressWarnings("unused")
    public static final Creator CREATOR = new Creator() {
        @Override
        public Code createFromParcel(Parcel parcel) {
            return new Code(parcel);
        }

        @Override
        public Code[] newArray(int size) {
            return new Code[size];
        }
    };

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_TEXT_ONLY = 1;
    public static final int STATE_BARCODE_ONLY = 2;
    public static final int STATE_TEXT_AND_BARCODE = 3;

    public Code() {

    }

    public Code(String value, int state) {
        this.value = value;
        this.state = state;
    }

    /**
     * Must read in the order writeToParcel writes: a presence byte, the string only if that byte
     * is 1, then the state int.
     */
    private Code(Parcel parcel) {
        if (parcel.readByte() > 0) {
            value = parcel.readString();
        }
        state = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The flag byte lets a null value survive the round trip rather than being written as a
        // string.
        if (value != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(value);
        } else {
            parcel.writeByte((byte) 0);
        }
        parcel.writeInt(state);
    }

}
