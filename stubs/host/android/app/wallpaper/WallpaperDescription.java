// Stand-in, under Robolectric on SDK 35, for the platform's android.app.wallpaper.WallpaperDescription (API 36):
// Robolectric's WallpaperManager shadow names it, so the class must exist for WallpaperManager to load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
