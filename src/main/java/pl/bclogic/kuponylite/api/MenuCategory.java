/*
 * Groups menu items under a category title parsed from JSON and passes them through a Parcel. The
 * item array is written as a Parcelable array behind a presence byte.
 */
package pl.bclogic.kuponylite.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Menu category object
 */
public class MenuCategory implements Parcelable {

    /**
     * The JSON key is "category", but it is stored as the title.
     */
    @SerializedName("category")
    public String title;

    @SerializedName("menu")
    public MenuItem[] menu;

    @SuppressWarnings("unused")
    public static final Creator CREATOR = new Creator() {
        @Override
        public MenuCategory createFromParcel(Parcel parcel) {
            return new MenuCategory(parcel);
        }

        @Override
        public MenuCategory[] newArray(int size) {
            return new MenuCategory[size];
        }
    };

    public MenuCategory() {

    }

    private MenuCategory(Parcel parcel) {
        title = parcel.readString();
        if (parcel.readByte() > 0) {
            // The array comes back typed as Parcelable[], so copyOf with MenuItem[].class builds a
            // correctly typed array; a direct cast would throw ClassCastException.
            Parcelable[] products = parcel.readParcelableArray(MenuItem.class.getClassLoader());
            if (products != null) {
                menu = Arrays.copyOf(products, products.length, MenuItem[].class);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        // An empty array is written as absent, so after a round trip it comes back as null rather
        // than as a zero-length array.
        if (menu != null && menu.length > 0) {
            parcel.writeByte((byte) 1);
            parcel.writeParcelableArray(menu, 0);
        } else {
            parcel.writeByte((byte) 0);
        }
    }

}
