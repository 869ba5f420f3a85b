package pl.bclogic.kuponylite.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Image object. url is relative to the api_url resource; width and height are in pixels and stay 0
 * when the JSON omits them.
 */
public class Image implements Parcelable
{
	@SerializedName("url")
	public String url;

	@SerializedName("width")
	public int width;

	@SerializedName("height")
	public int height;

	public Image()
	{
	}

	/**
	 * A presence byte guards url, then width and height follow, as writeToParcel writes them.
	 */
	private Image(Parcel in)
	{
		if(in.readByte() > 0)
			url = in.readString();
		width = in.readInt();
		height = in.readInt();
	}

	/**
	 * Height over width, the aspect AspectRatioImageView takes. A missing size gives 1, a square.
	 */
	public float getAspect()
	{
		if(width <= 0 || height <= 0)
			return 1f;
		return (float)height / width;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if(url != null)
		{
			dest.writeByte((byte)1);
			dest.writeString(url);
		}
		else
			dest.writeByte((byte)0);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Image createFromParcel(Parcel in) {
			return new Image(in);
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};
}
