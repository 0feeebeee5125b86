/*
 * Drives the wallpaper under Robolectric the way Android would. Before each test, startWallpaper
 * binds the service, registers an accelerometer and a one-second media entry for the music
 * resource, then creates, sizes and shows the engine and runs two frames. Frames come only from
 * advancing the paused main looper, which runs the renderer's self-reposting frame Runnable, so
 * every check follows explicit frames(n) calls. Touches reach the engine as MotionEvents and tilts
 * as accelerometer events. Preferences change through a real Settings activity's preference
 * objects, and the tests then read the renderer's fields, using reflection for its private music
 * player.
 */
package fenvarel.clock3dlivewallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.Surface;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import rajawali.BaseObject3D;
import rajawali.materials.TextureInfo;

/** Runs the wallpaper as Android does: the service, its engine, a surface, touches and frames. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * Kept so that tilt can send events through it and tests can ask whether the renderer is still
	 * listening.
	 */
	private SensorManager sensorManager;
	private WallpaperService.Engine engine;
	private Renderer renderer;
	private Settings settings;

	@Before
	public void startWallpaper() {
		Service service = Robolectric.setupService(Service.class);
		sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
		// Added before the engine exists, so an accelerometer is present whenever the wallpaper
		// looks one up; tilt looks up the same default sensor.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Robolectric's MediaPlayer only accepts data sources registered this way; this one lasts
		// 1000 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ service.getPackageName() + "/" + R.raw.musica2), new ShadowMediaPlayer.MediaInfo(1000, 0));
		engine = service.onCreateEngine();
		renderer = service.renderer;
		// The calls follow Android's order: create, surface, a 1080x1920 portrait size, then
		// visible. RajawaliRenderer only schedules frames once the scene is built and the
		// wallpaper is visible.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		frames(2);
	}

	private void frames(int count) {
		// Advancing the looper by 33 ms runs every frame that falls due in that time, normally
		// one, because each frame reposts itself 33 ms later.
		for (int i = 0; i < count; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
	}

	/** Changes a preference on the Settings screen, then lets one frame run. */
	private void set(String key, Object value) {
		// Built once per test and reused; setup() runs onCreate, which points the screen at the
		// service's preferences file and registers the listener that bumps the change stamp.
		if (settings == null) settings = Robolectric.buildActivity(Settings.class).setup().get();
		Preference preference = settings.findPreference(key);
		// Booleans go to checkboxes and anything else to list preferences as strings; either write
		// persists the value and fires the change listener.
		if (value instanceof Boolean) ((CheckBoxPreference) preference).setChecked((Boolean) value);
		else ((ListPreference) preference).setValue((String) value);
		// The renderer only picks up the change on a frame, so one is run before the caller
		// checks.
		frames(1);
	}

	/** Runs a frame and returns the hour, minute and second that it ran in. */
	private int[] frameTime() {
		// Retries until the clock reads the same second before and after the frame, so the
		// returned time is the one the frame used; a frame spanning 10:15:59 to 10:16:00 is run
		// again.
		while (true) {
			int[] before = now();
			frames(1);
			int[] after = now();
			if (Arrays.equals(before, after)) return after;
		}
	}

	private static int[] now() {
		Calendar calendar = Calendar.getInstance();
		return new int[] {calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)};
	}

	private void touch(int action, float x, float y) {
		// Down time 0, current event time, no meta state.
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void drag(float fromX, float toX) {
		// y 960 is the vertical middle of the 1920-pixel surface.
		touch(MotionEvent.ACTION_DOWN, fromX, 960);
		touch(MotionEvent.ACTION_MOVE, toX, 960);
		touch(MotionEvent.ACTION_UP, toX, 960);
	}

	/** Two fingers that spread from 200 to 500 pixels apart: the scale begins at 400, then grows by 100. */
	private void pinch() {
		touch(MotionEvent.ACTION_DOWN, 400, 500);
		// ACTION_POINTER_DOWN with pointer index 1 in the index bits reports the second finger
		// going down.
		twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 600);
		twoFingers(MotionEvent.ACTION_MOVE, 300, 700);
		twoFingers(MotionEvent.ACTION_MOVE, 250, 750);
	}

	private void twoFingers(int action, float x0, float x1) {
		PointerProperties[] properties = {new PointerProperties(), new PointerProperties()};
		PointerCoords[] coords = {new PointerCoords(), new PointerCoords()};
		float[] xs = {x0, x1};
		for (int i = 0; i < 2; i++) {
			properties[i].id = i;
			coords[i].x = xs[i];
			// Both fingers share y 500, so their distance is just the gap in x.
			coords[i].y = 500;
		}
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Tilts the device along its x axis. */
	private void tilt(float x) {
		// Gravity of 9.8 along z with x as the tilt, stamped with the current elapsed time.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {x, 0, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	private float cameraX() {
		return renderer.getCamera().getPosition()[0];
	}

	/** Star template, stars, nebula, comet template, 24 comets, 4 Voyager and 2 Sputnik parts, UFO, TARDIS, clock. */
	private int sceneSize() {
		return 1 + renderer.starsGroup2Contador + 1 + 1 + 24 + 4 + 2 + 3;
	}

	private boolean shows(TextureInfo texture, int drawable) {
		// Compares pixels against a freshly decoded copy of the drawable, since a texture holds
		// its own Bitmap.
		return texture.getTexture().sameAs(BitmapFactory.decodeResource(renderer.getContext().getResources(), drawable));
	}

	private int visibleComets() {
		int visible = 0;
		for (BaseObject3D comet : renderer.mCometas) if (comet.isVisible()) visible++;
		return visible;
	}

	private MediaPlayer player() throws ReflectiveOperationException {
		// mPlayer is private to Renderer and may be null before any music has loaded.
		Field player = Renderer.class.getDeclaredField("mPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(renderer);
	}

	private boolean musicPlaying() throws ReflectiveOperationException {
		MediaPlayer player = player();
		// A null player counts as not playing.
		return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
	}

	@Test
	public void startBuildsTheSceneAndSetsTheHandsFromTheTime() {
		int stars = renderer.starsGroup2Contador;
		// The star count must land between 50 and 100 inclusive.
		assertTrue(stars >= 2 * 25 && stars <= 4 * 25);
		assertEquals(sceneSize(), renderer.getChildren().size());
		// The clock's children must be seconds, minutes, hours and circle, in that order.
		assertEquals(List.of(renderer.mRelojSegundos, renderer.mRelojMinutos, renderer.mRelojHoras, renderer.mCirculo),
				renderer.mReloj.getChildren());
		assertTrue(renderer.mReloj.isVisible() && renderer.mVoyager[0].isVisible() && renderer.starsGroup2[0].isVisible());
		assertFalse(renderer.mOvni.isVisible() || renderer.mTardis.isVisible() || renderer.mSputnik[0].isVisible());
		assertEquals(0, visibleComets());

		int[] time = frameTime();
		// Hour angle is -30 degrees per hour less half a degree per whole minute, with integer
		// division: at 14:45 it is -420 - 22 = -442.
		assertEquals(-30 * time[0] - time[1] / 2, renderer.mRelojHoras.getRotZ(), 0);
		assertEquals(-6 * time[1], renderer.mRelojMinutos.getRotZ(), 0);
		assertEquals(-6 * time[2], renderer.mRelojSegundos.getRotZ(), 0);
		set("horas", false);
		time = frameTime();
		// With the hour setting off the hand moves in whole hours only: 14:45 gives -420.
		assertEquals(-30 * time[0], renderer.mRelojHoras.getRotZ(), 0);
	}

	@Test
	public void aNewSurfaceRebuildsTheSceneOnceWithThePreferences() {
		set("comets_cantidad", "2");
		// RajawaliRenderer's onSurfaceDestroyed clears the children and textures, so an unchanged
		// scene size means the new surface built the scene once rather than twice.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		frames(1);
		assertEquals(sceneSize(), renderer.getChildren().size());
		// A comet count setting of "2" must show three comets after the rebuild.
		assertEquals(3, visibleComets());
	}

	@Test
	public void settingsScreenShowsEveryPreferenceAtTheRendererDefaults() {
		Map<String, Object> defaults = Map.ofEntries(Map.entry("clock", "2"), Map.entry("segundos", true),
				Map.entry("horas", true), Map.entry("nebula1", "7"), Map.entry("star", "3"),
				Map.entry("spacestars2", true), Map.entry("comets_cantidad", "1"), Map.entry("comets_color", "1"),
				Map.entry("comets_size", "2"), Map.entry("comets_speed", "2"), Map.entry("ovni", false),
				Map.entry("tardis", false), Map.entry("voyager", true), Map.entry("sputnik", false),
				Map.entry("camera", "2"), Map.entry("usezoom", true), Map.entry("accelerometer", true),
				Map.entry("music2", "1"));
		Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
		// The screen must hold exactly these 18 preferences, no more.
		assertEquals(defaults.size(), screen.getPreferenceScreen().getPreferenceCount());
		defaults.forEach((key, value) -> {
			Preference preference = screen.findPreference(key);
			if (value instanceof Boolean) {
				assertEquals(key, value, ((CheckBoxPreference) preference).isChecked());
			} else {
				assertEquals(key, value, ((ListPreference) preference).getValue());
				// Each default must also be one of its list's values, or the screen would show no
				// selection.
				assertTrue(key, ((ListPreference) preference).findIndexOfValue((String) value) >= 0);
			}
		});
		// The stamp is static and shared across tests, so only its change is checked.
		int stamp = Settings.actualizarPreferencias;
		((ListPreference) screen.findPreference("nebula1")).setValue("3");
		assertEquals(stamp + 1, Settings.actualizarPreferencias);
	}

	@Test
	public void clockAndSecondsSettingsShowOnTheNextFrame() {
		set("segundos", false);
		assertFalse(renderer.mRelojSegundos.isVisible());
		assertTrue(renderer.mReloj.isVisible() && renderer.mRelojHoras.isVisible() && renderer.mRelojMinutos.isVisible());
		set("clock", "99");
		for (BaseObject3D part : List.of(renderer.mReloj, renderer.mRelojHoras, renderer.mRelojMinutos, renderer.mCirculo)) {
			assertFalse(part.isVisible());
		}
	}

	@Test
	public void cometCountShowsThatManyComets() {
		set("comets_cantidad", "4");
		// "4" must show twelve comets, up to the last slot, and "1" none.
		assertEquals(12, visibleComets());
		assertTrue(renderer.mCometas[11].isVisible());
		set("comets_cantidad", "1");
		assertEquals(0, visibleComets());
	}

	@Test
	public void textureChangesSwapTexturesWithoutPilingUp() {
		int held = renderer.getTextureManager().getNumTextures();
		TextureInfo nebula = renderer.texturaNebulaInfo1;
		TextureInfo star = renderer.textureStarInfo1;
		TextureInfo clock = renderer.texturaRelojInfo;
		set("nebula1", "1");
		set("star", "1");
		set("clock", "1");
		// New textures show the chosen drawables while the ones they replaced did not.
		assertTrue(shows(renderer.texturaNebulaInfo1, R.drawable.fondo1) && !shows(nebula, R.drawable.fondo1));
		assertTrue(shows(renderer.textureStarInfo1, R.drawable.star1) && !shows(star, R.drawable.star1));
		assertTrue(shows(renderer.texturaRelojInfo, R.drawable.reloj_1) && !shows(clock, R.drawable.reloj_1));
		// Each material must hold only its new texture, not the old one as well.
		assertEquals(List.of(renderer.texturaNebulaInfo1), renderer.mNebula1.getMaterial().getTextureInfoList());
		assertEquals(List.of(renderer.textureStarInfo1), renderer.starsGroup2[0].getMaterial().getTextureInfoList());
		assertEquals(List.of(renderer.texturaRelojInfo), renderer.mReloj.getMaterial().getTextureInfoList());
		// An unchanged count means each old texture left the manager as its new one came in.
		assertEquals(held, renderer.getTextureManager().getNumTextures());
	}

	@Test
	public void dragMovesCameraAndLookAtOppositeWaysUpToTheClamp() {
		drag(540, 640);
		frames(5);
		// Moving the finger right moves the camera toward +x and its look-at point toward -x.
		assertTrue(cameraX() > 0 && renderer.getCamera().getLookAt()[0] < 0);
		drag(0, 5000);
		frames(200);
		// The clamp of 600 pixels in portrait, scaled by 0.04 and halved for the camera.
		assertEquals(12f, cameraX(), 0.05f);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1920, 1080);
		frames(200);
		// By the same formula, 1.6 corresponds to a clamp of 80 pixels once the surface is
		// landscape.
		assertEquals(1.6f, cameraX(), 0.05f);
	}

	@Test
	public void cameraTypeOneDriftsHomeAfterADrag() {
		set("camera", "1");
		drag(540, 640);
		frames(20);
		float moved = cameraX();
		frames(1500);
		// Camera type 1 must have moved over 0.5 after a drag, then come back to under a tenth of
		// that within 1500 frames.
		assertTrue(moved > 0.5f && cameraX() < moved / 10);
	}

	@Test
	public void pinchNarrowsTheFieldOfViewUnlessZoomIsOff() {
		pinch();
		frames(10);
		float fieldOfView = renderer.getCamera().getFieldOfView();
		// After a pinch the field of view must fall between 20 and 39.
		assertTrue(fieldOfView >= 20 && fieldOfView < 39);
		set("usezoom", false);
		pinch();
		frames(1);
		// With zoom off, a pinch must leave the field of view at 40 after one frame.
		assertEquals(40f, renderer.getCamera().getFieldOfView(), 0);
	}

	@Test
	public void tiltMovesTheCameraWithAxesSwappedWhenRotated() {
		tilt(3);
		frames(30);
		// An x tilt moves the camera toward +x and leaves y at 0.
		assertTrue(cameraX() > 0.5f);
		assertEquals(0f, renderer.getCamera().getPosition()[1], 0.01f);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		tilt(3);
		frames(100);
		assertEquals(0f, cameraX(), 0.05f);
		// Once the display is rotated 90 degrees the same tilt must move the camera down in y and
		// bring x back to 0.
		assertTrue(renderer.getCamera().getPosition()[1] < -0.5f);
	}

	@Test
	public void tiltOffRecentresAtOnceAndAHiddenWallpaperStopsListening() {
		tilt(3);
		frames(30);
		set("accelerometer", false);
		frames(1);
		// Turning tilt off must recentre the camera in x at once, not ease back.
		assertEquals(0f, cameraX(), 0);
		// The renderer stays registered while visible and must unregister as soon as it is hidden.
		assertTrue(shadowOf(sensorManager).hasListener(renderer));
		engine.onVisibilityChanged(false);
		assertFalse(shadowOf(sensorManager).hasListener(renderer));
	}

	@Test
	public void tapInTheMiddlePlaysAndStopsTheMusic() throws ReflectiveOperationException {
		tap(540, 960);
		// The default music setting "1" makes a middle tap do nothing.
		assertFalse(musicPlaying());
		set("music2", "2");
		tap(540, 960);
		assertTrue(musicPlaying());
		MediaPlayer first = player();
		tap(540, 960);
		assertFalse(musicPlaying());
		// The second tap must release the first player (END), so the next tap starts a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		tap(540, 960);
		assertTrue(musicPlaying());
	}

	@Test
	public void dragsEdgeTapsAndHidingLeaveNoMusicPlaying() throws ReflectiveOperationException {
		set("music2", "2");
		drag(540, 600);
		// Taps near the left edge or the top, and drags, must not start the music.
		tap(20, 960);
		tap(540, 100);
		assertFalse(musicPlaying());
		tap(540, 960);
		engine.onVisibilityChanged(false);
		assertFalse(musicPlaying());
		// loadMusic must report false for setting 3.
		assertFalse(renderer.loadMusic(3, R.raw.musica2));
	}

	@Test
	public void sceneMovesWithTime() throws InterruptedException {
		set("tardis", true);
		set("sputnik", true);
		// Comet 0 is placed at 171; one frame later the test expects it at -170.
		renderer.c_x[0] = 171f;
		renderer.c_x[1] = 0f;
		// The UFO is level with its target in x but far from it in y and z.
		renderer.xOvni = renderer.dxOvni = renderer.yOvni = 0f;
		renderer.dyOvni = 40f;
		renderer.dzOvni = 50f;
		frames(1);
		assertEquals(-170f, renderer.mCometas[0].getX(), 0);
		float[] start = {renderer.mTardis.getX(), renderer.mVoyager[0].getX(), renderer.mSputnik[0].getX()};
		float star = renderer.starsGroup2[0].getScaleX();
		// Nine frames, as a twinkle repeats every five.
		for (int i = 0; i < 9; i++) {
			// The sleeps let wall-clock time pass as well as the looper's simulated time.
			Thread.sleep(20);
			frames(1);
		}
		// The UFO must keep its target while still far from it in y and z.
		assertEquals(40f, renderer.dyOvni, 0);
		assertTrue(renderer.mOvni.getY() > 0);
		// Comet 1 must have moved on from 0, and its drawn x must follow c_x[1].
		assertTrue(renderer.c_x[1] > 0 && renderer.mCometas[1].getX() == renderer.c_x[1]);
		assertTrue(renderer.starsGroup2[0].getScaleX() != star);
		BaseObject3D[] crossing = {renderer.mTardis, renderer.mVoyager[0], renderer.mSputnik[0]};
		for (int i = 0; i < crossing.length; i++) {
			// Each crossing object must have moved and stayed within 29 of the centre in x.
			assertTrue(Math.abs(crossing[i].getX()) <= 29f && crossing[i].getX() != start[i]);
		}
	}
}
