// Stand-in for android.app.wallpaper.WallpaperDescription (API 36, absent from android-all 15): Robolectric 4.18's ShadowWallpaperManager names it in its method signatures.
package android.app.wallpaper;

/**
 * Declares no members, so only the class name itself resolves.
 */
public final class WallpaperDescription {
}
