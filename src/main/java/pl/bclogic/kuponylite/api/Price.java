/*
 * Price text paired with an alignment code, read from JSON by Gson and carried between components
 * as a Parcelable. align is 0, 1 or 2 for left, centre or right. It stays left when the JSON omits
 * it, because Gson uses the no-argument constructor and keeps the field initialiser.
 */
package pl.bclogic.kuponylite.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Price implements Parcelable
{
	public static final int ALIGN_LEFT      = 0;
	public static final int ALIGN_CENTER    = 1;
	public static final int ALIGN_RIGHT     = 2;

	@SerializedName("value")
	public String value;

	@SerializedName("align")
	public int align = ALIGN_LEFT;

	public Price()
	{
	}


	public Price(String value, int align)
	{
		this.value = value;
		this.align = align;
	}

	/**
	 * Reads a presence byte and the optional value, then align, in the same order that
	 * writeToParcel writes them.
	 */
	private Price(Parcel in)
	{
		if(in.readByte() > 0)
			value = in.readString();
		align = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if(value != null)
		{
			dest.writeByte((byte)1);
			dest.writeString(value);
		}
		else
			dest.writeByte((byte)0);
		dest.writeInt(align);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Price createFromParcel(Parcel in) {
			return new Price(in);
		}

		@Override
		public Price[] newArray(int size) {
			return new Price[size];
		}
	};
}
