/*
 * Stand-in for the Rajawali 3D engine's renderer. It draws nothing and makes no GL calls: it keeps
 * the scene, camera and textures so that they can be read back, and runs the frames from a Handler
 * on the main looper in place of the GL thread.
 */
package rajawali.renderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.materials.TextureManager;

public abstract class RajawaliRenderer implements GLSurfaceView.Renderer {
	/** About 30 frames a second. */
	private static final long FRAME_MILLIS = 33;

	private final Context context;
	protected Camera mCamera = new Camera();
	protected TextureManager mTextureManager = new TextureManager();
	protected SharedPreferences preferences;
	private final List<BaseObject3D> children = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int viewportWidth;
	private int viewportHeight;
	private int backgroundColor;
	private boolean visible;
	private boolean sceneReady;
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			onDrawFrame(null);
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public RajawaliRenderer(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public void setSharedPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	protected abstract void initScene();

	public void addChild(BaseObject3D child) {
		children.add(child);
	}

	public List<BaseObject3D> getChildren() {
		return children;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getViewportWidth() {
		return viewportWidth;
	}

	public int getViewportHeight() {
		return viewportHeight;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		initScene();
		sceneReady = true;
		scheduleFrames();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewportWidth = width;
		viewportHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}

	/** Drops the scene and its textures, so that the next surface builds them anew. */
	public void onSurfaceDestroyed() {
		sceneReady = false;
		scheduleFrames();
		children.clear();
		mTextureManager.reset();
	}

	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		scheduleFrames();
	}

	public void onTouchEvent(MotionEvent event) {
	}

	private void scheduleFrames() {
		handler.removeCallbacks(frame);
		if (visible && sceneReady) handler.post(frame);
	}
}
