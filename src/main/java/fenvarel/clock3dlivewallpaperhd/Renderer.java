/*
 * Renders an animated 3D live-wallpaper scene: an analog clock whose hands follow the system time,
 * twinkling star clusters, a large backdrop plane, streaking comets and several OBJ models that
 * cross the view. initScene builds the objects, keeping templates off-screen and placing their
 * clones. onDrawFrame then advances all motion from the elapsed time and aims the camera. When the
 * Settings counter changes, it calls actualizarPreferencias to swap textures and set visibility.
 * Touch drags and the accelerometer store offsets that onDrawFrame smooths into camera movement, a
 * pinch narrows the field of view, and a short central tap toggles music through playMusic and
 * stopMusic.
 */
package fenvarel.clock3dlivewallpaperhd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.lights.AmbientLight;
import rajawali.lights.DirectionalLight;
import rajawali.materials.DiffuseMaterial;
import rajawali.materials.PhongMaterial;
import rajawali.materials.SimpleMaterial;
import rajawali.materials.SphereMapMaterial;
import rajawali.materials.TextureInfo;
import rajawali.materials.TextureManager;
import rajawali.parser.ObjParser;
import rajawali.primitives.Plane;
import rajawali.renderer.RajawaliRenderer;

/**
 * One instance acts as renderer, sensor listener and scale listener. The touch and sensor
 * callbacks mostly just store values in fields that onDrawFrame reads on the next frame.
 */
public class Renderer extends RajawaliRenderer implements SensorEventListener, OnScaleGestureListener {
	static final String TAG = "RENDERER";
	public static boolean masProgramas = true;
	public static boolean tienePublicidad = true;

	Display display = null;
	public boolean esVisible = false;
	private MediaPlayer mPlayer;
	/**
	 * True from a completed start in playMusic until stopMusic. stopMusic relies on it to decide
	 * whether mPlayer may be stopped and released.
	 */
	private volatile Boolean musicplaying = false;
	/**
	 * Preference value; only "2" makes a tap start the track in slot 1.
	 */
	private volatile String tipoMusic = "1";
	/**
	 * Raw resource ids by slot. loadMusic fills them and playMusic reads them, so the valid slots
	 * are 0 to 2.
	 */
	private int[] Music = new int[3];
	/**
	 * Pixels travelled since the last finger-down, summed as |dx|+|dy| for each move; a release
	 * with less than 15 counts as a tap.
	 */
	private volatile int activarMusica = 0;
	ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(getContext(), this);
	/**
	 * Pinch target between 0.5 and 1.0. It is multiplied by 40 to give the field of view, so 0.5
	 * means the tightest view, 20 degrees.
	 */
	private volatile float zoom = 1f;
	/**
	 * Smoothed copy of zoom; this is the value the camera actually uses.
	 */
	private volatile float zoomFinal = 1f;
	/**
	 * Finger span seen at the previous scale callback, so each onScale applies only the change
	 * since then.
	 */
	private volatile float distanciaScale = 0f;
	private volatile boolean segundos = true;
	private volatile boolean horas = true;
	private volatile boolean accelerometer = true;
	private volatile boolean ovni = false;
	private volatile boolean tardis = false;
	private volatile boolean spaceStars2 = true;
	private volatile boolean voyager = true;
	private volatile boolean sputnik = false;
	private volatile boolean usezoom = true;
	private volatile String clock = "2";
	private volatile String tipoNebula1 = "7";
	private volatile String star = "3";
	private volatile String tipoCamera = "2";
	private volatile float speedF = 1f;
	/**
	 * Last value of Settings.actualizarPreferencias that was applied; a mismatch in onDrawFrame
	 * triggers a reload.
	 */
	private int actualizarPreferencias = -1;
	private volatile long lastTime = 0;

	DirectionalLight light = null;
	AmbientLight light2 = null;

	Plane mStar2 = null;

	BaseObject3D mOvni=null;
	BaseObject3D mNebula1=null;
	BaseObject3D[] starsGroup2 = null;
	BaseObject3D mTardis=null;
	BaseObject3D mReloj=null;
	BaseObject3D mRelojHoras=null;
	BaseObject3D mRelojMinutos=null;
	BaseObject3D mRelojSegundos=null;
	BaseObject3D mCirculo=null;
	int starsGroup2Contador = 0;

	private float lastX=0.0f;
	private float lastY=0.0f;
	/**
	 * Drag offset in pixels, clamped by limitesScroll. cieloX2 and cieloY2 trail it, and the Ace
	 * fields hold the raw and smoothed accelerometer readings.
	 */
	private volatile float cieloX = 0.0f;
	private volatile float cieloY = 0.0f;
	private volatile float cieloX2 = 0.0f;
	private volatile float cieloY2 = 0.0f;
	private volatile float cieloXAce = 0.0f;
	private volatile float cieloYAce = 0.0f;
	private volatile float cieloXAce2 = 0.0f;
	private volatile float cieloYAce2 = 0.0f;
	/**
	 * Shared phase that falls with time and drives the spins and bobbing of the moving models.
	 */
	private volatile float giroGalaxia = 0.0f;

	TextureInfo texturaNebulaInfo1 = null;
	TextureInfo textureStarInfo1 = null;
	TextureInfo texturaRelojInfo = null;
	TextureInfo texturaRelojHorasInfo = null;
	TextureInfo texturaRelojMinutosInfo = null;
	TextureInfo texturaRelojSegundosInfo = null;

	int horaDelDia = 0;
	int minutoDelDia = 0;
	int segundoDelDia = 0;

	/**
	 * Current position, target (dx, dy, dz) and velocity of mOvni; onDrawFrame steers the velocity
	 * toward the target.
	 */
	float xOvni=0;
	float yOvni=15;
	float zOvni=15;
	float dxOvni=0;
	float dyOvni=15;
	float dzOvni=0;
	float vxOvni=0;
	float vyOvni=0;
	float vzOvni=0;
	/**
	 * Each crossing model keeps x, y, z, a giro value and a direction flag: 0 means moving toward
	 * negative x, anything else toward positive x. The starting x of -50 or 50 lies outside ±29,
	 * so the first frame that moves the model gives it a random start.
	 */
	float tardisX=-50;
	float tardisY=0;
	float tardisZ=0;
	float tardisGiro=0;
	float tardisDireccion=0;
	float voyagerX=-50;
	float voyagerY=0;
	float voyagerZ=0;
	float voyagerGiro=0;
	float voyagerDireccion=0;
	float sputnikX=50;
	float sputnikY=0;
	float sputnikZ=0;
	float sputnikGiro=0;
	float sputnikDireccion=1;

	/**
	 * Comet spawn box: x from -170 to 170, y from 0 to 90, z from 125 to 225. COMETA_C is the
	 * fixed z rotation of every comet, and the V constants are the base step per frame.
	 */
	final float COMETA_MIN_X = -170;
	final float COMETA_MAX_X = 170;
	final float COMETA_MIN_Y = 0;
	final float COMETA_MAX_Y = 90;
	final float COMETA_MIN_Z = 125;
	final float COMETA_MAX_Z = 225;
	final float COMETA_C = 80;
	final float COMETA_VX = 0.15f;
	final float COMETA_VY = -0.04f;
	final float COMETA_VZ = 0.0f;
	private volatile String comets_cantidad = "1";
	private volatile String comets_color = "1";
	private volatile String comets_size = "2";
	private volatile String comets_speed = "2";
	Plane mCometa = null;
	BaseObject3D[] mCometas;
	/**
	 * Fixed pool size; the preference shows the first 0, 3, 6, 12 or 24 of these.
	 */
	final int nCometas = 24;
	/**
	 * Position and velocity of each comet, indexed like mCometas.
	 */
	float[] c_x;
	float[] c_y;
	float[] c_z;
	float[] c_vx;
	float[] c_vy;
	float[] c_vz;
	TextureInfo texturaCometaInfo = null;

	BaseObject3D[] mVoyager;
	BaseObject3D[] mSputnik;

	Context mContext;

	private SensorManager mSensorManager;
	private Sensor mSensor;

	int contadorCiclos = 0;

	/**
	 * Captures the default display for the rotation checks in onSensorChanged and looks up the
	 * accelerometer, but registers no listener; onVisibilityChanged does that. Slot 1 of Music is
	 * filled so that a tap can start that track.
	 */
	public Renderer(Context context) {
		super(context);
		this.mContext = context;
		WindowManager mWindowManager;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = mWindowManager.getDefaultDisplay();
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		loadMusic(1, R.raw.musica2);
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		int rotation = display.getRotation();
		// Accelerometer axes are swapped when the screen is rotated by 90 or 270 degrees
		if(rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180){
			cieloXAce = event.values[1];
			cieloYAce = event.values[0];
		}else{
			// Upright or upside-down screen: the x reading is negated and y is taken as is.
			// onDrawFrame smooths these raw values into cieloXAce2 and cieloYAce2.
			cieloXAce = -event.values[0];
			cieloYAce = event.values[1];
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Any visibility change stops music that is playing. The accelerometer is listened to at
	 * SENSOR_DELAY_GAME only while the wallpaper is visible, so a hidden wallpaper gets no sensor
	 * events and cieloXAce keeps its last reading.
	 */
	@Override
	public void onVisibilityChanged(boolean visible){
		super.onVisibilityChanged(visible);
		this.esVisible = visible;
		if(musicplaying)stopMusic();
		if (visible) {
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
		} else {
			mSensorManager.unregisterListener(this);
		}
	}

	/**
	 * Builds the scene graph: templates are created at far-off positions and cloned, and textures
	 * are registered with mTextureManager. Their TextureInfo is kept in fields so that
	 * actualizarPreferencias can later remove and replace them.
	 */
	@Override
	public void initScene() {
		setBackgroundColor(Color.BLACK);
		// Near 1 and far 500 bound what is drawn. The backdrop at z 300 and the comets, up to
		// about z 225, fall inside, and the camera looks along +z.
		mCamera.setFarPlane(500);
		mCamera.setNearPlane(1);
		mCamera.setPosition(0f, 0f, 0f);
		mCamera.setLookAt(0f, 0f, 20f);
		// The constructor direction is overwritten by setDirection below. light2 starts at power
		// 0, so the shading of the models comes from the directional light unless that power is
		// raised.
		light = new DirectionalLight(0.3f, -0.3f, 1.0f);
		light2 = new AmbientLight();
		light.setDirection(0.7f, -0.3f, 0.3f);
		light.setPower(1.5f);
		light.setColor(1.0f, 1.0f, 1.0f);
		light2.setPower(0f);
		light2.setColor(1.0f, 1.0f, 1.0f);




		// Template star kept at (1000, 1000, 0), far off-screen; only its clones are placed in
		// view. actualizarPreferencias swaps this template's texture when the star preference
		// changes.
		mStar2 = new Plane(4, 4, 1, 1, 1);
		SimpleMaterial mStarMaterial2 = new SimpleMaterial();
		mStarMaterial2.setUseColor(false);
		mStar2.setMaterial(mStarMaterial2);
		Bitmap bmStar = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.star1);
		textureStarInfo1 = mTextureManager.addTexture(bmStar);
		mStar2.addTexture(textureStarInfo1);
		mStar2.setPosition(1000f, 1000f, 0f);
		mStar2.setDepthMaskEnabled(false);
		mStar2.setBlendingEnabled(true);
		// GL_SRC_ALPHA with GL_ONE gives additive blending: overlapping glows brighten.
		mStar2.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		addChild(mStar2);

		// 25 clusters of 2 to 4 stars each. (int)(2 + r*2.5) is 2 for r below 0.4, 3 below 0.8 and
		// 4 above, so at most 100 clones go into the 300-slot array.
		int numCinturonesStars2 = 25;
		float xcinturon;
		float ycinturon;
		float zcinturon;
		int a;

		starsGroup2 = new BaseObject3D[15*20];
		starsGroup2Contador = 0;
		for (int i = 0; i < numCinturonesStars2; i++){
			// Cluster start: x in [-60, 60), y in [-30, 30), z in [90, 160).
			xcinturon = (float) (-60 + Math.random() * 120);
			ycinturon = (float) (-30 + Math.random() * 60);
			zcinturon = (float) (+90 + Math.random() * 70);
			a = (int) (+2 + Math.random() * 2.5);
			// Each star of a cluster drifts a random step from the previous one
			for (int j = 0; j < a; j++){
				xcinturon += (float) (-6 + Math.random() * 12);
				ycinturon += (float) (-6 + Math.random() * 12);
				zcinturon += (float) (-10 + Math.random() * 20);
				BaseObject3D st = mStar2.clone();
				starsGroup2[starsGroup2Contador] = st;
				// starsGroup2Contador ends as the number of stored stars; the draw and preference
				// loops iterate only up to it.
				if(starsGroup2Contador<starsGroup2.length)starsGroup2Contador++;
				st.setPosition(xcinturon, ycinturon, zcinturon);
				st.setRotation(0, 0, 0);

				addChild(st);
			}
		}

		// Backdrop plane, 410 units wide, placed at z 300 in front of the camera. Its starting
		// bitmap is replaced by the nebula preference in actualizarPreferencias.
		mNebula1 = new Plane(410, 410, 1, 1, 1);
		SimpleMaterial mNebulaMaterial2 = new SimpleMaterial();
		mNebulaMaterial2.setUseColor(false);
		mNebula1.setMaterial(mNebulaMaterial2);
		Bitmap bmNebula = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.nada);
		texturaNebulaInfo1 = mTextureManager.addTexture(bmNebula);
		mNebula1.addTexture(texturaNebulaInfo1);
		mNebula1.setPosition(0, 0, 0);
		mNebula1.setDepthMaskEnabled(false);
		mNebula1.setBlendingEnabled(true);
		mNebula1.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		mNebula1.setPosition(0, 0, 300);
		mNebula1.setRotation(0, 0, 0);
		addChild(mNebula1);

		// Comet template: a 1 by 12 strip kept off-screen. Its texture is the one replaced by the
		// comet colour preference.
		mCometa = new Plane(1, 12, 1, 1, 1);
		SimpleMaterial mCometaMaterial = new SimpleMaterial();
		mCometaMaterial.setUseColor(false);
		mCometa.setMaterial(mCometaMaterial);
		Bitmap mCometaStart = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.cometa_512x128_verde);
		texturaCometaInfo = mTextureManager.addTexture(mCometaStart);
		mCometa.addTexture(texturaCometaInfo);
		mCometa.setPosition(1000f, 1000f,0);
		mCometa.setRotation(0,0,0);
		mCometa.setDepthMaskEnabled(false);
		mCometa.setBlendingEnabled(true);
		mCometa.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		addChild(mCometa);

		mCometas = new BaseObject3D[nCometas];
		c_x = new float[nCometas];
		c_y = new float[nCometas];
		c_z = new float[nCometas];
		c_vx = new float[nCometas];
		c_vy = new float[nCometas];
		c_vz = new float[nCometas];
		// Each comet starts at a random point of the spawn box with the base velocity, tilted by
		// COMETA_C around z. All start visible until the first preference pass limits the count.
		for (int i = 0; i < nCometas; i++) {
			mCometas[i] = mCometa.clone();
			c_x[i] = (float) (COMETA_MIN_X + Math.random() * 340);
			c_y[i] = (float) (COMETA_MIN_Y + Math.random() * 90);
			c_z[i] = (float) (COMETA_MIN_Z + Math.random() * 100);
			c_vx[i] = COMETA_VX;
			c_vy[i] = COMETA_VY;
			c_vz[i] = COMETA_VZ;
			mCometas[i].setScale(1f);
			mCometas[i].setPosition(c_x[i], c_y[i], c_z[i]);
			mCometas[i].setRotation(0, 0, COMETA_C);
			mCometas[i].setVisible(true);
			addChild(mCometas[i]);
		}

		{
			// mVoyager is four OBJ parts, each with its own bitmap and Phong material. onDrawFrame
			// gives all four the same position and rotation so they move as one model; they start
			// at x -1000, out of view.
			mVoyager =  new BaseObject3D[4];
			BaseObject3D mObjeto;
			PhongMaterial materialVoyager[] = new PhongMaterial[4];
			int imgVoyagerIndex[] = {R.drawable.oro1,R.drawable.oro2,R.drawable.azul1, R.drawable.blanco1};
			int objVoyagerIndex[] = {R.raw.voyager_oro1,R.raw.voyager_oro2,R.raw.voyager_azul1, R.raw.voyager_blanco1};
			for (int i = 0; i < mVoyager.length; ++i) {
				materialVoyager[i] = new PhongMaterial();
				materialVoyager[i].setShininess(40);
				Bitmap bmVoyager = BitmapFactory.decodeResource(mContext.getResources(), imgVoyagerIndex[i]);
				TextureInfo mTexturaVoyagerInfo = mTextureManager.addTexture(bmVoyager);
				ObjParser objParser = new ObjParser(mContext.getResources(),mTextureManager, objVoyagerIndex[i]);
				objParser.parse();
				mObjeto = objParser.getParsedObject();
				mObjeto.setMaterial(materialVoyager[i]);
				mObjeto.addLight(light);
				mObjeto.addLight(light2);
				mObjeto.addTexture(mTexturaVoyagerInfo);
				mObjeto.setScale(0.06f);
				mObjeto.setRotation(0f, 0f,0f);
				mObjeto.setPosition(-1000f, 0f, 0);
				mVoyager[i]=mObjeto;
				addChild(mObjeto);
			}
		}
		{
			// Same pattern for the two parts of mSputnik.
			mSputnik =  new BaseObject3D[2];
			BaseObject3D mObjeto;
			PhongMaterial materialSputnik[] = new PhongMaterial[2];
			int imgSputnikIndex[] = {R.drawable.blanco1, R.drawable.oro2};
			int objSputnikIndex[] = {R.raw.sputnik_cuerpo, R.raw.sputnik_patas};
			for (int i = 0; i < mSputnik.length; ++i) {
				materialSputnik[i] = new PhongMaterial();
				materialSputnik[i].setShininess(40);
				Bitmap bmSputnik = BitmapFactory.decodeResource(mContext.getResources(), imgSputnikIndex[i]);
				TextureInfo mTexturaSputnikInfo = mTextureManager.addTexture(bmSputnik);
				ObjParser objParser = new ObjParser(mContext.getResources(),mTextureManager, objSputnikIndex[i]);
				objParser.parse();
				mObjeto = objParser.getParsedObject();
				mObjeto.setMaterial(materialSputnik[i]);
				mObjeto.addLight(light);
				mObjeto.addLight(light2);
				mObjeto.addTexture(mTexturaSputnikInfo);
				mObjeto.setScale(0.07f);
				mObjeto.setRotation(0f, 0f,0f);
				mObjeto.setPosition(-1000f, 0f, 0);
				mSputnik[i]=mObjeto;
				addChild(mObjeto);
			}
		}




		// mOvni uses a sphere-map texture tinted with a grey colour. The position set here is
		// overwritten each frame from xOvni, yOvni and zOvni.
		SphereMapMaterial materialNave = new SphereMapMaterial();
		materialNave.setSphereMapStrength(2f);
		materialNave.setUseColor(true);
		Bitmap bmNave0 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.manilamap);
		TextureInfo mTexturaNaveInfo = mTextureManager.addTexture(bmNave0, TextureManager.TextureType.SPHERE_MAP);
		ObjParser objParser2 = new ObjParser(mContext.getResources(),mTextureManager, R.raw.ovni2);
		objParser2.parse();
		mOvni = objParser2.getParsedObject();
		mOvni.setMaterial(materialNave);
		mOvni.addLight(light);
		mOvni.addTexture(mTexturaNaveInfo);
		mOvni.setScale(2.0f);
		mOvni.setColor(0xff555555,true);
		mOvni.setRotation(0, 0, 0);
		mOvni.setPosition(100f, 0f, 14f);
		addChild(mOvni);

		// mTardis starts at x -10000, out of view, until onDrawFrame positions it while the tardis
		// preference is on.
		DiffuseMaterial materialTardis = new DiffuseMaterial();
		Bitmap bmTardis = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tardis_roja_reducida);
		TextureInfo mTextureTardisInfo = mTextureManager.addTexture(bmTardis);
		ObjParser objParser3 = new ObjParser(mContext.getResources(),mTextureManager, R.raw.tardis);
		objParser3.parse();
		mTardis = objParser3.getParsedObject();
		mTardis.setMaterial(materialTardis);
		mTardis.addLight(light);
		mTardis.addLight(light2);
		mTardis.addTexture(mTextureTardisInfo);
		mTardis.setScale(0.07f);
		mTardis.setRotation(0f, 0f, 0f);
		mTardis.setPosition(-10000f, 0f, 13f);
		addChild(mTardis);

		// Clock face at z 50. The hands and the centre circle are added as its children, so they
		// follow its position and the landscape scale set each frame, and each hand needs only its
		// own z rotation. These planes use standard alpha blending rather than the additive mode
		// of the glows.
		mReloj = new Plane(16, 16, 1, 1, 1);
		SimpleMaterial mRelojMaterial2 = new SimpleMaterial();
		mRelojMaterial2.setUseColor(false);
		mReloj.setMaterial(mRelojMaterial2);
		Bitmap bmReloj = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.reloj_2);
		texturaRelojInfo = mTextureManager.addTexture(bmReloj);
		mReloj.addTexture(texturaRelojInfo);
		mReloj.setPosition(0f, 0f, 50f);
		mReloj.setDepthMaskEnabled(false);
		mReloj.setBlendingEnabled(true);
		mReloj.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		addChild(mReloj);

		// Each hand is a 2 by 16 plane centred on the face, so rotating it about z sweeps it
		// around the centre.
		mRelojSegundos = new Plane(2, 16, 1, 1, 1);
		SimpleMaterial mRelojSegundosMaterial2 = new SimpleMaterial();
		mRelojSegundosMaterial2.setUseColor(false);
		mRelojSegundos.setMaterial(mRelojSegundosMaterial2);
		Bitmap bmRelojSegundos = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_segundos_2);
		texturaRelojSegundosInfo = mTextureManager.addTexture(bmRelojSegundos);
		mRelojSegundos.addTexture(texturaRelojSegundosInfo);
		mRelojSegundos.setPosition(0f, 0f, -0.0f);
		mRelojSegundos.setDepthMaskEnabled(false);
		mRelojSegundos.setBlendingEnabled(true);
		mRelojSegundos.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mReloj.addChild(mRelojSegundos);

		mRelojMinutos = new Plane(2, 16, 1, 1, 1);
		SimpleMaterial mRelojMinutosMaterial2 = new SimpleMaterial();
		mRelojMinutosMaterial2.setUseColor(false);
		mRelojMinutos.setMaterial(mRelojMinutosMaterial2);
		Bitmap bmRelojMinutos = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_grande_2);
		texturaRelojMinutosInfo = mTextureManager.addTexture(bmRelojMinutos);
		mRelojMinutos.addTexture(texturaRelojMinutosInfo);
		mRelojMinutos.setPosition(0f, 0f, -0.0f);
		mRelojMinutos.setDepthMaskEnabled(false);
		mRelojMinutos.setBlendingEnabled(true);
		mRelojMinutos.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mReloj.addChild(mRelojMinutos);

		mRelojHoras = new Plane(2, 16, 1, 1, 1);
		SimpleMaterial mRelojHorasMaterial2 = new SimpleMaterial();
		mRelojHorasMaterial2.setUseColor(false);
		mRelojHoras.setMaterial(mRelojHorasMaterial2);
		Bitmap bmRelojHoras = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_pequena_2);
		texturaRelojHorasInfo = mTextureManager.addTexture(bmRelojHoras);
		mRelojHoras.addTexture(texturaRelojHorasInfo);
		mRelojHoras.setPosition(0f, 0f, -0.0f);
		mRelojHoras.setDepthMaskEnabled(false);
		mRelojHoras.setBlendingEnabled(true);
		mRelojHoras.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mReloj.addChild(mRelojHoras);

		mCirculo = new Plane(2, 2, 1, 1, 1);
		SimpleMaterial mCirculoMaterial2 = new SimpleMaterial();
		mCirculoMaterial2.setUseColor(false);
		mCirculo.setMaterial(mCirculoMaterial2);
		Bitmap bmCirculo = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.circulo_2);
		mCirculo.addTexture(mTextureManager.addTexture(bmCirculo));
		mCirculo.setPosition(0f, 0f, -0.0f);
		mCirculo.setDepthMaskEnabled(false);
		mCirculo.setBlendingEnabled(true);
		mCirculo.setBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mReloj.addChild(mCirculo);




		// Starts the frame timing now, so the first onDrawFrame sees a small elapsed time rather
		// than the time spent loading.
		lastTime = System.currentTimeMillis();
		// A new scene starts from the defaults, so its first frame reloads the preferences.
		actualizarPreferencias = -1;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
	}

	@Override
	public void onSurfaceDestroyed() {
		super.onSurfaceDestroyed();
	}

	/**
	 * Clamps the drag offset to a box that depends on orientation: landscape allows ±80 in x and
	 * ±300 in y, portrait ±600 in x and ±150 in y. After scaling by 0.04 and halving in
	 * onDrawFrame, the portrait x limit of 600 moves the camera at most 12 units sideways, before
	 * tilt.
	 */
	void limitesScroll(){
		if(getViewportWidth()>getViewportHeight()){
			if(cieloX < -80.0f) cieloX = -80.0f;
			if(cieloX > 80.0f) cieloX = 80.0f;
			if(cieloY < -300.0f) cieloY = -300.0f;
			if(cieloY > 300.0f) cieloY = 300.0f;
		}else{
			if(cieloX < -600.0f) cieloX = -600.0f;
			if(cieloX > 600.0f) cieloX = 600.0f;
			if(cieloY < -150.0f) cieloY = -150.0f;
			if(cieloY > 150.0f) cieloY = 150.0f;
		}
	}
	/**
	 * A drag moves the sky offset by the raw pixel delta, and a tap toggles music. The tap zone
	 * leaves out the outer 5% on each side and the top and bottom 22%. On a 1080 by 1920 viewport
	 * that is x between 54 and 1026 and y between 422.4 and 1497.6.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		float x=event.getX();
		float y=event.getY();
		float xUmbral1=getViewportWidth()*0.05f;
		float xUmbral2=getViewportWidth()*0.95f;
		float yUmbral1=getViewportHeight()*0.22f;
		float yUmbral2=getViewportHeight()*0.78f;
		switch(event.getAction()){

		case MotionEvent.ACTION_MOVE:
			// This is the delta from the previous event, because lastX and lastY are updated after
			// the switch for every action, including ACTION_DOWN.
			float dx= x - lastX;
			float dy= y - lastY;
			cieloX = cieloX + dx;
			cieloY = cieloY + dy;
			limitesScroll();
			activarMusica = activarMusica + (int)(Math.abs(x-lastX)+Math.abs(y-lastY));
			break;
		case MotionEvent.ACTION_DOWN:
			// A new touch resets the travel count used to tell taps from drags.
			activarMusica=0;
			break;
		case MotionEvent.ACTION_UP:
			// A release counts as a tap only with under 15 pixels of travel and inside the central
			// zone. If music is playing it stops; otherwise, when tipoMusic is "2", it starts slot
			// 1 once, without looping.
			if(activarMusica<15 && x>xUmbral1 && x<xUmbral2 && y>yUmbral1 && y<yUmbral2){
				if(musicplaying)stopMusic();
				else{
					if(tipoMusic.equals("2"))playMusic(1,false, 155);
					else if(tipoMusic.equals("3"))
						{}
				}
			}
			break;

		}
		lastX=x;
		lastY=y;
		// Every event also goes to the scale detector, so a pinch both changes zoom and, through
		// the move branch above, shifts the sky.
		mScaleDetector.onTouchEvent(event);
	}

	/**
	 * Spreading the fingers lowers zoom, which narrows the field of view and magnifies. At 0.003
	 * per pixel, a 100-pixel spread takes zoom from 1.0 to 0.7; the result is held between 0.5 and
	 * 1.0.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float currentSpan = detector.getCurrentSpan();
		zoom = zoom - (currentSpan-distanciaScale)*0.003f;
		if(zoom>1.0f)zoom=1.0f;
		if(zoom<0.5f)zoom=0.5f;
		distanciaScale = currentSpan;
		return true;
	}

	/**
	 * Records the starting span so that the first onScale applies only the movement made after the
	 * gesture began.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		distanciaScale = detector.getCurrentSpan();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {}

	/**
	 * Advances the scene by the time since the previous frame, capped at 250 ms so that a pause
	 * does not cause a jump. Motion driven by deltaTime keeps its speed at any frame rate. The
	 * smoothing loop, zoom recovery, star twinkle and comets step per frame or per cycle instead.
	 */
	@Override
	public void onDrawFrame(GL10 glUnused) {
		super.onDrawFrame(glUnused);
		long now = System.currentTimeMillis();
		long deltaTime = now - lastTime;
		lastTime = now;
		if(deltaTime>250) deltaTime = 250;

		limitesScroll();

		// Smoothing runs several fixed steps per frame: 16 ms gives 0 + 2 = 2 steps, and the 250
		// ms cap gives 8 + 2 = 10. Each step closes one twentieth of the gap, so two steps leave
		// 0.95 × 0.95 ≈ 0.90 of it.
		int nCiclos = (int)(deltaTime/30)+2;
		for (int i=0; i<nCiclos; i++){
			if(tipoCamera.equals("1")){
				// Camera mode "1" also decays the drag offset by 0.3% per step, so the view drifts
				// back to centre: after 100 steps about 0.74 of the offset remains.
				cieloX = cieloX*0.997f;
				cieloY = cieloY*0.997f;
				cieloX2 = (cieloX2*19+cieloX*1)/20f;
				cieloY2 = (cieloY2*19+cieloY*1)/20f;
			}else{
				cieloX2 = (cieloX2*19+cieloX*1)/20f;
				cieloY2 = (cieloY2*19+cieloY*1)/20f;
			}
			cieloXAce2 = (cieloXAce2*19+cieloXAce*1)/20f;
			cieloYAce2 = (cieloYAce2*19+cieloYAce*1)/20f;
			xOvni = xOvni + vxOvni;
			yOvni = yOvni + vyOvni;
			zOvni = zOvni + vzOvni;
			// mOvni accelerates toward its target by 0.001 per step on x and y and 0.0005 on z,
			// with speed limits of about 0.03 and 0.02. It therefore eases toward the target and
			// can overshoot and turn back.
			if(xOvni<dxOvni && vxOvni<0.030f)vxOvni= (vxOvni + 0.001f);
			if(xOvni>dxOvni && vxOvni>-0.030f)vxOvni= (vxOvni - 0.001f);
			if(yOvni<dyOvni && vyOvni<0.030f)vyOvni= (vyOvni + 0.001f);
			if(yOvni>dyOvni && vyOvni>-0.030f)vyOvni=( vyOvni - 0.001f);
			if(zOvni<dzOvni && vzOvni<0.02f)vzOvni= (vzOvni + 0.0005f);
			if(zOvni>dzOvni && vzOvni>-0.02f)vzOvni= (vzOvni - 0.0005f);
			// Within a Manhattan distance of 1, a new target is drawn: x in [-15, 15), y in [-4,
			// 6), z in [16, 22), or with 20% chance the far point y 40, z 50.
			if(Math.abs(xOvni-dxOvni)+Math.abs(yOvni-dyOvni)+Math.abs(zOvni-dzOvni) <1){
				dxOvni = (float)(-15+Math.random()*30);
				dyOvni = (float)(-4+Math.random()*10);
				dzOvni = (float)(16+Math.random()*6);
				if(Math.random()<0.2){
					dyOvni = 40f;
					dzOvni = 50f;
				}
			}
		}

		// With the accelerometer preference off, both the raw and smoothed tilt are zeroed after
		// the loop, so tilt has no effect on the camera.
		if(!accelerometer){
			cieloXAce=0;
			cieloYAce=0;
			cieloXAce2=0;
			cieloYAce2=0;
		}

		// zoom creeps back toward 1.0 by 0.001 per frame, so a pinch zoom gradually wears off.
		// zoomFinal follows with 20% of the gap per frame and snaps to zoom once closer than
		// 0.0005.
		if(zoom<1.0f){
			zoom = zoom + 0.001f;
			if(zoom>1.0f)zoom=1.0f;
		}
		if(usezoom)zoomFinal = zoom*0.2f + zoomFinal*0.8f;
		else zoomFinal = 1.0f;
		if(Math.abs(zoom-zoomFinal)<0.0005f)zoomFinal=zoom;

		int width = this.getViewportWidth();
		int height = this.getViewportHeight();
		// Field of view is zoomFinal times 40, from 20 to 40.
		float f=zoomFinal*40.0f;
		mCamera.setFieldOfView(f);
		mCamera.setProjectionMatrix(width, height);

		// Drag and tilt combine into one offset. The camera moves by half of it and looks toward
		// twice its negative at depth 300, so the view turns opposite to its movement. Example:
		// cieloX2 100 with no tilt gives x 4, camera x 2 and look-at x -8.
		float x=cieloX2*0.04f-cieloXAce2;
		float y=-cieloY2*0.04f-cieloYAce2;
		mCamera.setPosition(x*0.5f,y*0.5f,0);
		mCamera.setLookAt(-x*2.0f, -y*2.0f, 300f);
		// At speedF 1, one second of frames lowers giroGalaxia by 1.2.
		giroGalaxia = giroGalaxia - 0.0012f*speedF*deltaTime;


		// Keeps the phase bounded. 3600 is ten turns of 360, so rotations that multiply it by a
		// whole number shift by whole turns at the wrap.
		if(giroGalaxia<(-360f*10))giroGalaxia = giroGalaxia + (360f*10);


		// Hour hand: 30 per hour plus, when horas is on, half a degree per minute using integer
		// division. At 15:40 that is -450 - 20 = -470, which is -110 plus a full turn, the same as
		// 3:40. Minutes and seconds use 6 per unit.
		Date dt = new Date();
		horaDelDia = dt.getHours();
		minutoDelDia = dt.getMinutes();
		segundoDelDia = dt.getSeconds();
		if(horas){
			mRelojHoras.setRotZ(-30*horaDelDia -(minutoDelDia/2));
		}else{
			mRelojHoras.setRotZ(-30*horaDelDia);
		}
		mRelojMinutos.setRotZ(-6*minutoDelDia);
		mRelojSegundos.setRotZ(-6*segundoDelDia);

		mOvni.setPosition(xOvni, yOvni, zOvni);
		// mOvni spins around y at 100 times the phase and rocks around x by up to 8 through the
		// sine.
		mOvni.setRotation((float)(Math.sin(giroGalaxia*3.0f)*8),giroGalaxia*100f,0);
		// mTardis moves 0.001 units per ms along x, which is 1 unit per second at speedF 1, and
		// drifts in z by its giro value. Past ±29 it reappears 25 to 28 units from centre heading
		// inward, at a random height, a depth of 12 to 16 and a giro of -20 to 20.
		if(tardis){
			if(tardisDireccion==0){
				tardisX = tardisX - 0.001f*1.0f*deltaTime*speedF;
			}else{
				tardisX = tardisX + 0.001f*1.0f*deltaTime*speedF;
			}
			tardisZ = tardisZ + 0.005f*tardisGiro*0.001f*deltaTime*speedF;
			if(tardisX <-29f || tardisX >29f){
				if(Math.random()<0.5){
					tardisDireccion = 0;
					tardisX = 25f + (float)(0+ Math.random()*3f);
				}else{
					tardisDireccion = 1f;
					tardisX = -25f - (float)(0+ Math.random()*3f);
				}
				tardisY = -1f + (float)(0+ Math.random()*2f);
				tardisZ = 12f+ (float)(0+ Math.random()*4f);
				tardisGiro= -20f + (float)(0+ Math.random()*40f);
			}
			// The sines add a bob of up to 1 unit in y and z on top of the path.
			mTardis.setPosition(tardisX, tardisY+(float)(Math.sin(giroGalaxia*1f)*1),
					tardisZ+(float)(Math.sin(giroGalaxia*0.7f)*1));
			mTardis.setRotation(0,(giroGalaxia*40f),0);
		}
		// mVoyager uses the same crossing scheme at half the speed and a depth of 11 to 16, with
		// no z drift.
		if(voyager){
			if(voyagerDireccion==0){
				voyagerX = voyagerX - 0.001f*0.5f*deltaTime*speedF;
			}else{
				voyagerX = voyagerX + 0.001f*0.5f*deltaTime*speedF;
			}
			if(voyagerX <-29f || voyagerX >29f){
				if(Math.random()<0.5){
					voyagerDireccion = 0;
					voyagerX = 25f + (float)(0+ Math.random()*3f);
				}else{
					voyagerDireccion = 1f;
					voyagerX = -25f - (float)(0+ Math.random()*3f);
				}
				voyagerY = -1f + (float)(0+ Math.random()*2f);
				voyagerZ = 11f+ (float) (0 + Math.random()*5f);
				voyagerGiro= 50f + (float)(0+ Math.random()*80f);
			}
			for (int i = 0; i < mVoyager.length; ++i) {
				mVoyager[i].setPosition(voyagerX, voyagerY, voyagerZ);
				mVoyager[i].setRotation((giroGalaxia*3f),
						(giroGalaxia*20f),0);
			}
		}
		// mSputnik crosses at 0.8 of the base speed, otherwise like mVoyager.
		if(sputnik){
			if(sputnikDireccion==0){
				sputnikX = sputnikX - 0.001f*0.8f*deltaTime*speedF;
			}else{
				sputnikX = sputnikX + 0.001f*0.8f*deltaTime*speedF;
			}
			if(sputnikX <-29f || sputnikX >29f){
				if(Math.random()<0.5){
					sputnikDireccion = 0;
					sputnikX = 25f + (float)(0+ Math.random()*3f);
				}else{
					sputnikDireccion = 1f;
					sputnikX = -25f - (float)(0+ Math.random()*3f);
				}
				sputnikY = -1f + (float)(0+ Math.random()*2f);
				sputnikZ = 11f+ (float) (0 + Math.random()*5f);
				sputnikGiro= 50f + (float)(0+ Math.random()*80f);
			}
			for (int i = 0; i < mSputnik.length; ++i) {
				mSputnik[i].setPosition(sputnikX, sputnikY, sputnikZ);
				mSputnik[i].setRotation((giroGalaxia*4f),
						(giroGalaxia*80f),0);
			}
		}
		// Star twinkle: (contadorCiclos + c) % 5 steps through 0 to 4 from frame to frame, giving
		// scales from 0.85 to 1.07. The index c keeps neighbouring stars out of step.
		contadorCiclos++;
		if(spaceStars2){
			for(int c=0;c<starsGroup2Contador;c++){
				if(starsGroup2[c]!=null)starsGroup2[c].setScale(0.85f + ((contadorCiclos+c)%5)*0.055f);
			}
		}

		// Landscape enlarges the clock to 1.4 and the backdrop to 1.02; portrait uses 1.0 and 0.7.
		if(getViewportWidth()>getViewportHeight())mReloj.setScale(1.4f);
		else mReloj.setScale(1.0f);
		if(getViewportWidth()>getViewportHeight()){mNebula1.setScale(1.02f);}
		else{
			mNebula1.setScale(0.7f);
		}
		// Unknown preference strings keep the factor at 1.0.
		float factorSize = 1.0f;
		if(comets_size.equals("1"))factorSize=0.6f;
		if(comets_size.equals("2"))factorSize=1.0f;
		if(comets_size.equals("3"))factorSize=1.6f;
		float factorSpeed = 1.0f;
		if(comets_speed.equals("1"))factorSpeed=0.5f;
		if(comets_speed.equals("2"))factorSpeed=1.0f;
		if(comets_speed.equals("3"))factorSpeed=2.5f;
		if(comets_speed.equals("4"))factorSpeed=7.0f;

		// Comets step per frame, not per millisecond. The width factor varies with i % 5 (0.8 to
		// 1.2) and the length factor with i % 7 (0.7 to 1.3), and a random 1.0 to 1.11 each frame
		// adds flicker. At normal speed, comet 0 moves 0.15 × 0.8 = 0.12 units right per frame.
		for (int i = 0; i < nCometas; i++) {
			float zoomCometa = 1.0f+ (float)Math.random()*0.11f;
			float ancho = 0.8f+((i%5)*0.1f);
			float largo = 0.7f+((i%7)*0.1f);
			mCometas[i].setScale(factorSize*zoomCometa*ancho,factorSize*zoomCometa*largo,factorSize);
			c_x[i] = c_x[i] + c_vx[i]*factorSpeed*ancho;
			c_y[i] = c_y[i]+ c_vy[i]*factorSpeed*largo;
			c_z[i] = c_z[i] + c_vz[i]*factorSpeed;
			// Leaving ±171 in x sends the comet back to the left edge with a new random height and
			// depth and the base velocity.
			if(c_x[i]<-171f || c_x[i]>171f){
				c_x[i] = COMETA_MIN_X;
				c_y[i] = (float) (COMETA_MIN_Y + Math.random() * 90);
				c_z[i] = (float) (COMETA_MIN_Z + Math.random() * 100);
				c_vx[i] = COMETA_VX;
				c_vy[i] = COMETA_VY;
				c_vz[i] = COMETA_VZ;
			}
			mCometas[i].setPosition(c_x[i], c_y[i],c_z[i]);
		}

		// The reload runs inside the frame loop, and only when the Settings counter has changed
		// since the last pass.
		if(Settings.actualizarPreferencias!=actualizarPreferencias){
			actualizarPreferencias = Settings.actualizarPreferencias;
			actualizarPreferencias();
		}
	}

	/**
	 * Reads every preference from this.preferences with the same defaults as the field
	 * initialisers, then replaces the swappable textures and sets visibility. Each swap removes
	 * the old TextureInfo from its object and from mTextureManager before adding the new one, so
	 * each object holds one texture of that kind at a time. An exception at any step ends the pass
	 * there; since the counter was already copied, the pass is not retried until Settings changes
	 * the counter again.
	 */
	void actualizarPreferencias(){
		try{
			clock = this.preferences.getString("clock", "2");
			segundos = this.preferences.getBoolean("segundos", true);
			horas = this.preferences.getBoolean("horas", true);
			tipoNebula1 = this.preferences.getString("nebula1", "7");
			ovni = this.preferences.getBoolean("ovni", false);
			tardis = this.preferences.getBoolean("tardis", false);
			voyager = this.preferences.getBoolean("voyager", true);
			sputnik = this.preferences.getBoolean("sputnik", false);
			accelerometer = this.preferences.getBoolean("accelerometer", true);
			spaceStars2 = this.preferences.getBoolean("spacestars2", true);
			star = this.preferences.getString("star", "3");
			tipoCamera = this.preferences.getString("camera", "2");
			usezoom = this.preferences.getBoolean("usezoom", true);
			tipoMusic = this.preferences.getString("music2", "1");
			comets_cantidad = this.preferences.getString("comets_cantidad", "1");
			comets_color = this.preferences.getString("comets_color", "1");
			comets_size = this.preferences.getString("comets_size", "2");
			comets_speed = this.preferences.getString("comets_speed", "2");
			int cantidadComets=0;
			// All comets are hidden first, then the first cantidadComets are shown: "1" or an
			// unknown value shows none, "2" three, "3" six, "4" twelve and "5" all 24.
			for (int i = 0; i < nCometas; i++) {
				mCometas[i].setVisible(false);
			}
			if(comets_cantidad.equals("1"))cantidadComets=0;
			else if(comets_cantidad.equals("2"))cantidadComets=3;
			else if(comets_cantidad.equals("3"))cantidadComets=6;
			else if(comets_cantidad.equals("4"))cantidadComets=12;
			else if(comets_cantidad.equals("5"))cantidadComets=24;
			if(cantidadComets>0){
				for (int i = 0; i < cantidadComets; i++) {
					mCometas[i].setVisible(true);
				}
			}
			{
				mCometa.removeTexture(texturaCometaInfo);
				mTextureManager.removeTexture(texturaCometaInfo);
				Bitmap mCometaStart = null;
				if(comets_color.equals("1"))
					mCometaStart = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.cometa_512x128_azul);
				else if(comets_color.equals("2"))
					mCometaStart = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.cometa_512x128_verde);
				else if(comets_color.equals("3"))
					mCometaStart = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.cometa_512x128_rojo);
				texturaCometaInfo = mTextureManager.addTexture(mCometaStart);
				mCometa.addTexture(texturaCometaInfo);
			}
			{
				// Clock parts are made visible before the swap and hidden afterwards as needed:
				// segundos off hides the second hand, and clock "99" hides the whole clock while
				// still loading the third texture set.
				mCirculo.setVisible(true);
				mReloj.setVisible(true);
				mRelojHoras.setVisible(true);
				mRelojMinutos.setVisible(true);
				mRelojSegundos.setVisible(true);
				mReloj.removeTexture(texturaRelojInfo);
				mTextureManager.removeTexture(texturaRelojInfo);
				mRelojHoras.removeTexture(texturaRelojHorasInfo);
				mTextureManager.removeTexture(texturaRelojHorasInfo);
				mRelojMinutos.removeTexture(texturaRelojMinutosInfo);
				mTextureManager.removeTexture(texturaRelojMinutosInfo);
				mRelojSegundos.removeTexture(texturaRelojSegundosInfo);
				mTextureManager.removeTexture(texturaRelojSegundosInfo);
				Bitmap bmReloj = null;
				Bitmap bmRelojHoras = null;
				Bitmap bmRelojMinutos = null;
				Bitmap bmRelojSegundos = null;
				// Clock "1" and "2" pick their own bitmap sets; any other value uses set 3.
				if(clock.equals("1")){
					bmReloj = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reloj_1);
					bmRelojHoras = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_pequena_1);
					bmRelojMinutos = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_grande_1);
					bmRelojSegundos = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_segundos_1);
					mCirculo.setVisible(true);
				}else if(clock.equals("2")){
					bmReloj = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reloj_2);
					bmRelojHoras = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_pequena_2);
					bmRelojMinutos = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_grande_2);
					bmRelojSegundos = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_segundos_2);
					mCirculo.setVisible(true);
				}else{
					bmReloj = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reloj_3);
					bmRelojHoras = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_pequena_3);
					bmRelojMinutos = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_grande_3);
					bmRelojSegundos = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.flecha_segundos_3);
					mCirculo.setVisible(true);
				}

				texturaRelojInfo = mTextureManager.addTexture(bmReloj);
				mReloj.addTexture(texturaRelojInfo);
				texturaRelojHorasInfo = mTextureManager.addTexture(bmRelojHoras);
				mRelojHoras.addTexture(texturaRelojHorasInfo);
				texturaRelojMinutosInfo = mTextureManager.addTexture(bmRelojMinutos);
				mRelojMinutos.addTexture(texturaRelojMinutosInfo);
				texturaRelojSegundosInfo = mTextureManager.addTexture(bmRelojSegundos);
				mRelojSegundos.addTexture(texturaRelojSegundosInfo);
				if(!segundos)mRelojSegundos.setVisible(false);
				if(clock.equals("99")){
					mCirculo.setVisible(false);
					mReloj.setVisible(false);
					mRelojHoras.setVisible(false);
					mRelojMinutos.setVisible(false);
					mRelojSegundos.setVisible(false);
				}
			}
			{
				// Star bitmap chosen by preference "1" to "3".
				mStar2.removeTexture(textureStarInfo1);
				mTextureManager.removeTexture(textureStarInfo1);
				Bitmap bmStar = null;
				if(star.equals("1")) bmStar = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star1);
				else if(star.equals("2")) bmStar = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star2);
				else if(star.equals("3")) bmStar = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star3);
				textureStarInfo1 = mTextureManager.addTexture(bmStar);
				mStar2.addTexture(textureStarInfo1);
			}
			if(ovni){
				mOvni.setVisible(true);
			}else{
				mOvni.setVisible(false);
			}
			if(tardis){
				mTardis.setVisible(true);
			}else{
				mTardis.setVisible(false);
			}
			// The visibility loops stop at starsGroup2Contador, the count of stars actually
			// created.
			if(spaceStars2){
				for(int c=0;c<starsGroup2Contador;c++){
					if(starsGroup2[c]!=null)starsGroup2[c].setVisible(true);
				}
			}else{
				for(int c=0;c<starsGroup2Contador;c++){
					if(starsGroup2[c]!=null)starsGroup2[c].setVisible(false);
				}
			}
			if(voyager){
				for (int i = 0; i < mVoyager.length; i++) {
					mVoyager[i].setVisible(true);
				}
			}else{
				for (int i = 0; i <  mVoyager.length; i++) {
					mVoyager[i].setVisible(false);
				}
			}
			if(sputnik){
				for (int i = 0; i < mSputnik.length; i++) {
					mSputnik[i].setVisible(true);
				}
			}else{
				for (int i = 0; i <  mSputnik.length; i++) {
					mSputnik[i].setVisible(false);
				}
			}
			{
				// Backdrop bitmap chosen by preference "1" to "10".
				mNebula1.removeTexture(texturaNebulaInfo1);
				mTextureManager.removeTexture(texturaNebulaInfo1);
				Bitmap bmNebula = null;
				if(tipoNebula1.equals("1")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo1);
				else if(tipoNebula1.equals("2")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo2);
				else if(tipoNebula1.equals("3")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo3);
				else if(tipoNebula1.equals("4")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo4);
				else if(tipoNebula1.equals("5")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo5);
				else if(tipoNebula1.equals("6")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo6);
				else if(tipoNebula1.equals("7")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo7);
				else if(tipoNebula1.equals("8")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo8);
				else if(tipoNebula1.equals("9")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo9);
				else if(tipoNebula1.equals("10")) bmNebula = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo10);
				texturaNebulaInfo1 = mTextureManager.addTexture(bmNebula);
				mNebula1.addTexture(texturaNebulaInfo1);
			}



		}catch (Exception e){

		}
	}

	/**
	 * Stores a raw resource id in a slot of Music. An index outside 0 to 2 throws inside the try
	 * and returns false, leaving the array unchanged.
	 */
	public boolean loadMusic(int indice, int recurso){
		try {
			Music[indice]=recurso;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void playMusic(int indice, boolean loop, int volumen){
		// Stops and releases any playing track before a new player replaces the reference.
		stopMusic();
		// A new player is created for each start from the resource in the given slot. musicplaying
		// becomes true only after start returns, so a failure before that leaves it false.
		mPlayer = MediaPlayer.create(mContext, Music[indice]);
		mPlayer.setVolume(volumen, volumen);
		mPlayer.setLooping(loop);
		mPlayer.start();
		musicplaying = true;
	}

	public void stopMusic(){
		// Guarded so stop and release are called only after a player has been started.
		if(musicplaying){
			mPlayer.stop();
			mPlayer.release();
		}
		// Cleared in every case, so a second call to stopMusic does nothing to the released
		// player.
		musicplaying = false;
	}

}
