package android.app.wallpaper;

/** Named by Robolectric 4.18's WallpaperManager shadow; API 36 only. */
public class WallpaperDescription {
}
