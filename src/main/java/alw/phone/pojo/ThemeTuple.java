/*
 * Holds one theme record as plain strings: names, codes, image names, counts, an order number and
 * a set of language-named text fields. The setters for the banner image, icon and both background
 * images pass the value through CommonUtils.replaceUrlSpace before storing it; every other setter
 * stores its argument unchanged. Identity rests on ThemeID alone in both equals and hashCode, so
 * ThemeID must be set before an instance is compared or put in a hash collection. Parcelable
 * support writes all twenty-six fields in a fixed order, and CREATOR rebuilds an instance through
 * the private Parcel constructor, which reads them back in that same order.
 */
package alw.phone.pojo;

import alw.phone.utils.CommonUtils;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeTuple implements Parcelable
{

	/**
	 * Every field is a String, including the video counts and the order number, and none is parsed
	 * or checked here; all start as null after the no-argument constructor.
	 */
	private String Theme;
	private String ThemeCode;
	private String ThemeID;
	private String Description;
	private String Status;
	private String BannerImage;
	private String BannerURL;
	private String Icon;
	private String TotalVideos;
	private String PaidVideos;
	private String ThemeOrderNo;
	private String BackgroundImageLandscapeName;
	private String BackgroundImagePortraitName;
	private String PackageName;
	/**
	 * The language-named fields are stored and parcelled exactly as given; nothing in this class
	 * chooses among them or falls back from one to another.
	 */
	private String Russian;
	private String Arabic;
	private String French;
	private String Italian;
	private String Spanish;
	private String Portuguese;
	private String Japanese;
	private String Korean;
	private String Chinese;
	private String German;
	private String Polish;
	private String Turkish;

	public ThemeTuple()
	{

	}
	
	public String getThemeID()
	{
		return ThemeID;
	}

	public void setThemeID(String themeID)
	{
		ThemeID = themeID;
	}

	public String getTheme()
	{
		return Theme;
	}

	public void setTheme(String theme)
	{
		this.Theme = theme;
	}

	public String getThemeCode()
	{
		return ThemeCode;
	}

	public void setThemeCode(String ThemeCode)
	{
		this.ThemeCode = ThemeCode;
	}

	public String getBannerURL()
	{
		return BannerURL;
	}

	public void setBannerURL(String bannerURL)
	{
		// BannerURL is stored as given, while the image-name setters below run their value through
		// CommonUtils.replaceUrlSpace first.
		BannerURL = bannerURL;
	}

	public String getBannerImage()
	{
		return BannerImage;
	}

	public void setBannerImage(String bannerImage)
	{
		// The stored value is the result of replaceUrlSpace, so getBannerImage returns the
		// transformed string rather than the argument passed in.
		BannerImage = CommonUtils.replaceUrlSpace(bannerImage);
	}

	public String getIcon()
	{
		return Icon;
	}

	public void setIcon(String icon)
	{
		Icon = CommonUtils.replaceUrlSpace(icon);
	}

	public String getBackgroundImageLandscapeName()
	{
		return BackgroundImageLandscapeName;
	}

	public void setBackgroundImageLandscapeName(String BackgroundImageLandscapeName)
	{
		this.BackgroundImageLandscapeName =	CommonUtils.replaceUrlSpace(BackgroundImageLandscapeName);
	}

	public String getBackgroundImagePortraitName()
	{
		return BackgroundImagePortraitName;
	}

	public void setBackgroundImagePortraitName(String BackgroundImagePortraitName)
	{
		this.BackgroundImagePortraitName =	CommonUtils.replaceUrlSpace(BackgroundImagePortraitName);
	}

	public String getPackageName()
	{
		return PackageName;
	}

	public void setPackageName(String PackageName)
	{
		this.PackageName = PackageName;
	}
	
	public String getStatus()
	{
		return Status;
	}

	public void setStatus(String status)
	{
		this.Status = status;
	}

	public String getDescription()
	{
		return Description;
	}

	public void setDescription(String description)
	{
		Description = description;
	}

	public String getTotalVideos()
	{
		return TotalVideos;
	}

	public void setTotalVideos(String totalVideos)
	{
		TotalVideos = totalVideos;
	}
	
	public String getPaidVideos()
	{
		return PaidVideos;
	}

	public void setPaidVideos(String paidVideos)
	{
		PaidVideos = paidVideos;
	}
	
        public String getThemeOrderNo()
	{
		return ThemeOrderNo;
	}

	public void setThemeOrderNo(String ThemeOrderNo)
	{
		this.ThemeOrderNo = ThemeOrderNo;
	}

	public String getRussian()
	{
		return Russian;
	}

	public void setRussian(String russian)
	{
		Russian = russian;
	}

	public String getArabic()
	{
		return Arabic;
	}

	public void setArabic(String arabic)
	{
		Arabic = arabic;
	}

	public String getFrench()
	{
		return French;
	}

	public void setFrench(String french)
	{
		French = french;
	}

	public String getItalian()
	{
		return Italian;
	}

	public void setItalian(String italian)
	{
		Italian = italian;
	}

	public String getSpanish()
	{
		return Spanish;
	}

	public void setSpanish(String spanish)
	{
		Spanish = spanish;
	}
	
	public String getPortuguese()
	{
		return Portuguese;
	}

	public void setPortuguese(String portuguese)
	{
		Portuguese = portuguese;
	}

	public String getJapanese()
	{
		return Japanese;
	}

	public void setJapanese(String japanese)
	{
		Japanese = japanese;
	}

	public String getKorean()
	{
		return Korean;
	}

	public void setKorean(String korean)
	{
		Korean = korean;
	}

	public String getChinese()
	{
		return Chinese;
	}

	public void setChinese(String chinese)
	{
		Chinese = chinese;
	}

	public String getGerman()
	{
		return German;
	}

	public void setGerman(String german)
	{
		German = german;
	}

	public String getPolish()
	{
		return Polish;
	}

	public void setPolish(String polish)
	{
		Polish = polish;
	}

	public String getTurkish()
	{
		return Turkish;
	}

	public void setTurkish(String turkish)
	{
		Turkish = turkish;
	}
	
	@Override
	public int hashCode()
	{
		// The result is h * 31 + h, that is 32 times ThemeID's hash with int overflow wrapping;
		// for a hash of 1 it gives 32. It depends only on ThemeID, matching equals, and throws
		// NullPointerException when ThemeID is null.
		return ThemeID.hashCode() * 31 + ThemeID.hashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Stays false for null or for any object that is not a ThemeTuple, since instanceof fails
		// in both cases.
		boolean equals = false;
		
		if(o instanceof ThemeTuple)
		{
			ThemeTuple tuple = (ThemeTuple) o;
			// Compares ThemeIDs only, so two tuples with the same ID but different names count as
			// equal. A null ThemeID on this object throws; a null ThemeID on the other only yields
			// false.
			equals = ThemeID.equals(tuple.ThemeID);
		}
		
		return equals;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Produces text such as "ThemeName  X ,   ThemeCode  Y ,   ThemeID  Z"; fields that are
		// unset print as the word null through string concatenation.
		builder.append("ThemeName  "+getTheme()).append(" ,   ");
		builder.append("ThemeCode  "+getThemeCode()).append(" ,   ");
		builder.append("ThemeID  "+getThemeID());
		return builder.toString();
	}
	
	/**
	 * Android calls createFromParcel to rebuild a ThemeTuple from a Parcel, and newArray to size a
	 * typed array for parcelled arrays.
	 */
	public static final Parcelable.Creator<ThemeTuple> CREATOR = new Parcelable.Creator<ThemeTuple>()
	{
		public ThemeTuple createFromParcel(Parcel source)
		{
			return new ThemeTuple(source);
		}

		public ThemeTuple[] newArray(int size)
		{
			return new ThemeTuple[size];
		}
	};
	
	@Override
	public int describeContents()
	{
		// Returns 0 because only strings are written, with no file descriptors or other special
		// contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order here is the read order in the private Parcel constructor; adding,
		// removing or reordering a field in one place without the other shifts every later value
		// into the wrong field.
		dest.writeString(ThemeID);
		dest.writeString(Theme);
		dest.writeString(ThemeCode);
		dest.writeString(BannerURL);
		dest.writeString(BannerImage);
		dest.writeString(Icon);
		dest.writeString(BackgroundImageLandscapeName);
		dest.writeString(BackgroundImagePortraitName);
		dest.writeString(PackageName);
		dest.writeString(Status);
		dest.writeString(Description);
		dest.writeString(TotalVideos);
		dest.writeString(PaidVideos);
		dest.writeString(ThemeOrderNo);
		dest.writeString(Russian);
		dest.writeString(Arabic);
		dest.writeString(French);
		dest.writeString(Italian);
		dest.writeString(Spanish);
		dest.writeString(Portuguese);
		dest.writeString(Japanese);
		dest.writeString(Korean);
		dest.writeString(Chinese);
		dest.writeString(German);
		dest.writeString(Polish);
		dest.writeString(Turkish);
	}
	
	private ThemeTuple(Parcel in)
	{
		// Assigns fields directly rather than through the setters, so replaceUrlSpace is not
		// applied again; the image values come back exactly as they were written.
		ThemeID = in.readString();
		Theme =	in.readString();
		ThemeCode = in.readString();
		BannerURL = in.readString();
		BannerImage = in.readString();
		Icon = in.readString();
		BackgroundImageLandscapeName = in.readString();
		BackgroundImagePortraitName = in.readString();
		PackageName = in.readString();
		Status = in.readString();
		Description = in.readString();
		TotalVideos = in.readString();
		PaidVideos = in.readString();
		ThemeOrderNo = in.readString();
		Russian = in.readString();
		Arabic = in.readString();
		French = in.readString();
		Italian = in.readString();
		Spanish = in.readString();
		Portuguese = in.readString();
		Japanese = in.readString();
		Korean = in.readString();
		Chinese	= in.readString();
		German = in.readString();
		Polish = in.readString();
		Turkish	= in.readString();
	}
}
