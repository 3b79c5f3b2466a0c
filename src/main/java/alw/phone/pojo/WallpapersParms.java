/*
 * Bundles the six string values of a paged wallpaper request (video type, active flag, theme code,
 * page size, page number and email), set once through the constructor.
 */
package alw.phone.pojo;

public class WallpapersParms {

	public WallpapersParms(String VideoType, String IsActive, String ThemeCode, String Pagesize,
			String PageNumber, String EmailID) {
		this.VideoType = VideoType;
		this.IsActive = IsActive;
		this.ThemeCode = ThemeCode;
		this.Pagesize = Pagesize;
		this.PageNumber = PageNumber;
		this.EmailID = EmailID;
	}

	String VideoType;
	String IsActive;
	String ThemeCode;
	String Pagesize;
	String PageNumber;
	String EmailID;

}
