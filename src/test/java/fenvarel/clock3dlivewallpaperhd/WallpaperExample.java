package fenvarel.clock3dlivewallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rajawali.BaseObject3D;

/**
 * Starts the wallpaper (mvn -B -q test -Dtest=WallpaperExample). It does Android's part: binds the
 * service, gives its engine a 1080x1920 surface, shows it and lets the frames run for about two
 * seconds, then prints what the renderer set. It is the program's start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperExample {
	@Test
	public void run() throws InterruptedException {
		Service service = Robolectric.setupService(Service.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		for (int i = 0; i < 60; i++) {
			Thread.sleep(33);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		}
		Renderer renderer = service.renderer;
		System.out.printf("time %02d:%02d:%02d; hands: hour %.0f, minute %.0f, second %.0f degrees%n",
				renderer.horaDelDia, renderer.minutoDelDia, renderer.segundoDelDia,
				renderer.mRelojHoras.getRotZ(), renderer.mRelojMinutos.getRotZ(), renderer.mRelojSegundos.getRotZ());
		float[] position = renderer.getCamera().getPosition();
		System.out.printf("camera at (%.2f, %.2f, %.2f), field of view %.1f degrees%n",
				position[0], position[1], position[2], renderer.getCamera().getFieldOfView());
		int comets = 0;
		for (BaseObject3D comet : renderer.mCometas) if (comet.isVisible()) comets++;
		System.out.println("visible: clock " + renderer.mReloj.isVisible()
				+ ", Voyager " + renderer.mVoyager[0].isVisible()
				+ ", star clusters " + renderer.starsGroup2[0].isVisible()
				+ ", UFO " + renderer.mOvni.isVisible()
				+ ", TARDIS " + renderer.mTardis.isVisible()
				+ ", Sputnik " + renderer.mSputnik[0].isVisible()
				+ ", comets " + comets + " of " + renderer.mCometas.length);
	}
}
