/*
 * Colour scheme for a menu view, built from hex colour strings in the JSON, with separate values
 * for light and dark modes. Each getter adds '#' and parses the string with Color.parseColor. A
 * missing or unparsable dark colour falls back to the light getter, and an unparsable light colour
 * falls back to a fixed default. The price background is different: it returns null instead of a
 * default. Parcelling writes empty strings for null optional colours, and the parcel constructor
 * turns them back into null.
 */
package pl.bclogic.kuponylite.api;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Theme implements Parcelable
{


	/**
	 * Opaque ARGB defaults: a white background and black text.
	 */
	private static final int DEFAULT_BACKGROUND_COLOR = 0xFFFFFFFF;
	private static final int DEFAULT_TITLE_COLOR = 0xFF000000;
	private static final int DEFAULT_DATE_COLOR = 0xFF000000;
	private static final int DEFAULT_BADGE_COLOR = 0xFF000000;

	@SerializedName("backgroundColor")
	public String backgroundColor;
	@SerializedName("backgroundDarkColor")
	public String backgroundDarkColor;

	@SerializedName("titleColor")
	public String titleColor;
	@SerializedName("titleDarkColor")
	public String titleDarkColor;

	@SerializedName("dateColor")
	public String dateColor;
	@SerializedName("dateDarkColor")
	public String dateDarkColor;

	/**
	 * Used as a flag: any non-zero value makes isPriceOverlay return true.
	 */
	@SerializedName("priceOverlay")
	public int priceOverlay;
	@SerializedName("priceBackgroundColor")
	public String priceBackgroundColor;
	@SerializedName("priceBackgroundDarkColor")
	public String priceBackgroundDarkColor;
	@SerializedName("priceColor")
	public String priceColor;
	@SerializedName("priceDarkColor")
	public String priceDarkColor;
	
	public Theme() {}
	
	/**
	 * Field order must match writeToParcel exactly. An empty string stands for null because
	 * writeToParcel writes one in its place. Only the optional dark and price-background fields
	 * are turned back into null; the base colours keep whatever string was read.
	 */
	private Theme(Parcel in)
	{
		backgroundColor = in.readString();
		backgroundDarkColor = in.readString();
		if(backgroundDarkColor != null && backgroundDarkColor.length() == 0)
			backgroundDarkColor = null;

		titleColor = in.readString();
		titleDarkColor = in.readString();
		if(titleDarkColor != null && titleDarkColor.length() == 0)
			titleDarkColor = null;

		dateColor = in.readString();
		dateDarkColor = in.readString();
		if(dateDarkColor != null && dateDarkColor.length() == 0)
			dateDarkColor = null;

		priceOverlay = in.readInt();
		priceBackgroundColor = in.readString();
		if(priceBackgroundColor != null && priceBackgroundColor.length() == 0)
			priceBackgroundColor = null;
		priceBackgroundDarkColor = in.readString();
		if(priceBackgroundDarkColor != null && priceBackgroundDarkColor.length() == 0)
			priceBackgroundDarkColor = null;
		priceColor = in.readString();
		priceDarkColor = in.readString();
		if(priceDarkColor != null && priceDarkColor.length() == 0)
			priceDarkColor = null;
	}

	/**
	 * darkTheme picks the dark getter, which itself falls back to the light one.
	 */
	public int getBackgroundColor(boolean darkTheme)
	{
		return darkTheme ? getBackgroundDarkColor() : getBackgroundColor();
	}
	
	public int getBackgroundColor()
	{
		try
		{
			// Expects the colour without '#', e.g. 'FF0000' parses to opaque red 0xFFFF0000. A
			// null field becomes '#null', which throws and falls through to the default.
			return Color.parseColor("#" + backgroundColor);
		}
		catch(Exception e)
		{
		}
		return DEFAULT_BACKGROUND_COLOR;
	}

	public int getBackgroundDarkColor()
	{
		// The dark colour is optional. If it is missing or malformed the light colour is reused,
		// e.g. background 'FFFFFF' with no dark value stays white in dark mode.
		if(backgroundDarkColor != null)
		{
			try
			{
				return Color.parseColor("#" + backgroundDarkColor);
			}
			catch(Exception e)
			{
			}
		}
		return getBackgroundColor();
	}

	public int getTitleColor(boolean darkTheme)
	{
		return darkTheme ? getTitleDarkColor() : getTitleColor();
	}
	
	public int getTitleColor()
	{
		try
		{
			return Color.parseColor("#" + titleColor);
		}
		catch(Exception e)
		{
		}
		return DEFAULT_TITLE_COLOR;
	}

	public int getTitleDarkColor()
	{
		if(titleDarkColor != null)
		{
			try
			{
				return Color.parseColor("#" + titleDarkColor);
			}
			catch(Exception e)
			{
			}
		}
		// Falls back to the light title colour, and from there to black.
		return getTitleColor();
	}

	public int getDateColor(boolean darkTheme)
	{
		return darkTheme ? getDateDarkColor() : getDateColor();
	}
	
	public int getDateColor()
	{
		try
		{
			return Color.parseColor("#" + dateColor);
		}
		catch(Exception e)
		{
		}
		return DEFAULT_DATE_COLOR;
	}

	public int getDateDarkColor()
	{
		if(dateDarkColor != null)
		{
			try
			{
				return Color.parseColor("#" + dateDarkColor);
			}
			catch(Exception e)
			{
			}
		}
		// Falls back to the light date colour, and from there to black.
		return getDateColor();
	}

	public boolean isPriceOverlay()
	{
		return priceOverlay != 0;
	}

	/**
	 * Returns Integer so that null can mean no price background. In dark mode it falls back to the
	 * light value, which may itself be null.
	 */
	public Integer getPriceBackgroundColor(boolean darkTheme)
	{
		return darkTheme ? getPriceBackgroundDarkColor() : getPriceBackgroundColor();
	}

	public Integer getPriceBackgroundColor()
	{
		// Checked first because, unlike the other getters, a missing value must give null rather
		// than a default colour.
		if(priceBackgroundColor == null)
			return null;
		try
		{
			return Color.parseColor("#" + priceBackgroundColor);
		}
		catch(Exception e)
		{
		}
		return null;
	}

	public Integer getPriceBackgroundDarkColor()
	{
		if(priceBackgroundDarkColor != null)
		{
			try
			{
				return Color.parseColor("#" + priceBackgroundDarkColor);
			}
			catch(Exception e)
			{
			}
		}
		return getPriceBackgroundColor();
	}

	public int getPriceColor(boolean darkTheme)
	{
		return darkTheme ? getPriceDarkColor() : getPriceColor();
	}

	public int getPriceColor()
	{
		try
		{
			return Color.parseColor("#" + priceColor);
		}
		catch(Exception e)
		{
		}
		// Price text defaults to black, like the title and date text.
		return DEFAULT_BADGE_COLOR;
	}

	public int getPriceDarkColor()
	{
		if(priceDarkColor != null)
		{
			try
			{
				return Color.parseColor("#" + priceDarkColor);
			}
			catch(Exception e)
			{
			}
		}
		return getPriceColor();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Base colours are written as they are. Optional ones are written as '' when null, which
		// the parcel constructor turns back into null.
		dest.writeString(backgroundColor);
		dest.writeString(backgroundDarkColor == null ? "" : backgroundDarkColor);

		dest.writeString(titleColor);
		dest.writeString(titleDarkColor == null ? "" : titleDarkColor);

		dest.writeString(dateColor);
		dest.writeString(dateDarkColor == null ? "" : dateDarkColor);

		dest.writeInt(priceOverlay);
		dest.writeString(priceBackgroundColor == null ? "" : priceBackgroundColor);
		dest.writeString(priceBackgroundDarkColor == null ? "" : priceBackgroundDarkColor);
		dest.writeString(priceColor);
		dest.writeString(priceDarkColor == null ? "" : priceDarkColor);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Theme createFromParcel(Parcel in) {
			return new Theme(in);
		}

		@Override
		public Theme[] newArray(int size) {
			return new Theme[size];
		}
	};
}
