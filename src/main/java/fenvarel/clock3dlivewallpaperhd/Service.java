package fenvarel.clock3dlivewallpaperhd;

import rajawali.wallpaper.Wallpaper;

/**
 * The live wallpaper service that Android binds. It creates the renderer and joins it to the
 * wallpaper engine with the preferences that the Settings screen writes.
 */
public class Service extends Wallpaper {
	public static final String SHARED_PREFS_NAME = "clock3dlivewallpaperhd_settings";
	Renderer renderer;

	@Override
	public Engine onCreateEngine() {
		renderer = new Renderer(this);
		return new WallpaperEngine(getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE), getBaseContext(), renderer);
	}
}
