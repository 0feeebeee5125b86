/*
 * Stand-in for the Rajawali 3D engine's wallpaper service. It draws nothing: its engine hands the
 * preferences to the renderer and passes the surface, visibility and touch calls on to it.
 */
package rajawali.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import rajawali.renderer.RajawaliRenderer;

/**
 * Forwards engine lifecycle, visibility and touch calls to the renderer without creating any GL
 * context, so the renderer gets null GL and config objects, unlike Rajawali's real GL surface.
 */
public abstract class Wallpaper extends WallpaperService {
	protected class WallpaperEngine extends Engine {
		private final RajawaliRenderer renderer;

		public WallpaperEngine(SharedPreferences preferences, Context context, RajawaliRenderer renderer) {
			this.renderer = renderer;
			renderer.setSharedPreferences(preferences);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			renderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			renderer.onSurfaceChanged(null, width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			renderer.onVisibilityChanged(visible);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			renderer.onTouchEvent(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			renderer.onSurfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}
	}
}
