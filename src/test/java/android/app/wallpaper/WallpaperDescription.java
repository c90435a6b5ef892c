package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in a method signature, and
 * the SDK 35 runtime jar lacks it, so WallpaperManager cannot load without this empty placeholder.
 */
public final class WallpaperDescription {
}
