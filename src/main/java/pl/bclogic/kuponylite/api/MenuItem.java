/*
 * Menu entry that Gson builds from the menu JSON and that Android components pass between them as
 * a Parcelable. Parcelling writes a presence byte before each optional field so that null values
 * survive the round trip. category and the cached price are never parcelled. As a sortable item it
 * exposes its index, its title and a numeric price parsed from the display text.
 */
package pl.bclogic.kuponylite.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import pl.bclogic.kuponylite.adapters.SortableList;

public class MenuItem implements Parcelable, SortableList.SortableItem
{
	@SerializedName("id")
	public long id;
	@SerializedName("title")
	public String title;
	@SerializedName("desc")
	public String description;
	@SerializedName("price")
	public String price;
	@SerializedName("image")
	public Image image;
	@SerializedName("fullImage")
	public Image fullImage;

	/**
	 * Not present in the JSON and not parcelled, so it is null after unparcelling unless it is set
	 * again.
	 */
	public MenuCategory category;
	
	public long index;
	
	/**
	 * Cached parsed price. It stays null when the text cannot be parsed, so getPrice tries to
	 * parse it again on every call.
	 */
	private Double mPriceValue;
	
	public MenuItem() {}
	
	/**
	 * Must read in exactly the order writeToParcel writes: id, title, the four flagged optional
	 * fields, then index.
	 */
	private MenuItem(Parcel in)
	{
		id = in.readLong();
		title = in.readString();
		if(in.readByte() > 0)
			description = in.readString();
		if(in.readByte() > 0)
			price = in.readString();
		if(in.readByte() > 0)
			image = in.readParcelable(Image.class.getClassLoader());
		if(in.readByte() > 0)
			fullImage = in.readParcelable(Image.class.getClassLoader());
		index = in.readLong();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeString(title);
		if(description != null)
		{
			dest.writeByte((byte)1);
			dest.writeString(description);
		}
		else
			dest.writeByte((byte)0);
		if(price != null)
		{
			dest.writeByte((byte)1);
			dest.writeString(price);
		}
		else
			dest.writeByte((byte)0);
		if(image != null)
		{
			dest.writeByte((byte)1);
			dest.writeParcelable(image, 0);
		}
		else
			dest.writeByte((byte)0);
		if(fullImage != null)
		{
			dest.writeByte((byte)1);
			dest.writeParcelable(fullImage, 0);
		}
		else
			dest.writeByte((byte)0);
		dest.writeLong(index);
	}

	@Override
	public int describeContents() {
		return 0;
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
		if (price == null)
			return null;

		if (mPriceValue == null) {
			try {
				// Strips the markup suffix and turns the decimal comma into a point, e.g.
				// '12,50<small><small> zł</small></small>' becomes 12.5.
				mPriceValue = Double.parseDouble(
						price.replace("<small><small> zł</small></small>", "").replace(",", "."));
			} catch (NumberFormatException e) {
			}
		}

		return mPriceValue;
	}

	@Override
	public boolean isActive() {
		// Every menu item counts as active.
		return true;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public MenuItem createFromParcel(Parcel in) {
			return new MenuItem(in);
		}

		@Override
		public MenuItem[] newArray(int size) {
			return new MenuItem[size];
		}
	};
}
