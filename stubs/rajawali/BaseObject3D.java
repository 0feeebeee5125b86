/*
 * Stand-in for the Rajawali 3D engine's scene object. It draws nothing: it keeps the geometry,
 * placement, material, lights and drawing settings so that they can be read back.
 */
package rajawali;

import java.util.ArrayList;
import java.util.List;

import rajawali.lights.ALight;
import rajawali.materials.AMaterial;
import rajawali.materials.TextureInfo;

public class BaseObject3D implements Cloneable {
	private float[] vertices = new float[0];
	private int[] indices = new int[0];
	private float x, y, z;
	private float rotX, rotY, rotZ;
	private float scaleX = 1, scaleY = 1, scaleZ = 1;
	private boolean visible = true;
	private boolean blendingEnabled;
	private boolean depthMaskEnabled = true;
	private int blendSource, blendDestination;
	private int color;
	private AMaterial material;
	private List<ALight> lights = new ArrayList<>();
	private List<BaseObject3D> children = new ArrayList<>();

	/** Sets the geometry: x, y, z per vertex and three vertex indices per triangle. */
	public void setData(float[] vertices, int[] indices) {
		this.vertices = vertices;
		this.indices = indices;
	}

	public void setPosition(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setRotation(float rotX, float rotY, float rotZ) {
		this.rotX = rotX;
		this.rotY = rotY;
		this.rotZ = rotZ;
	}

	public void setRotZ(float rotZ) {
		this.rotZ = rotZ;
	}

	public float getRotZ() {
		return rotZ;
	}

	public void setScale(float scale) {
		setScale(scale, scale, scale);
	}

	public void setScale(float scaleX, float scaleY, float scaleZ) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.scaleZ = scaleZ;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setBlendingEnabled(boolean blendingEnabled) {
		this.blendingEnabled = blendingEnabled;
	}

	public void setBlendFunc(int blendSource, int blendDestination) {
		this.blendSource = blendSource;
		this.blendDestination = blendDestination;
	}

	public void setDepthMaskEnabled(boolean depthMaskEnabled) {
		this.depthMaskEnabled = depthMaskEnabled;
	}

	/**
	 * createNewBuffer is ignored here; in Rajawali it decides whether a new colour buffer is built
	 * for the geometry.
	 */
	public void setColor(int color, boolean createNewBuffer) {
		this.color = color;
	}

	public void setMaterial(AMaterial material) {
		this.material = material;
	}

	public AMaterial getMaterial() {
		return material;
	}

	public void addLight(ALight light) {
		lights.add(light);
	}

	public void addTexture(TextureInfo texture) {
		material.addTexture(texture);
	}

	public void removeTexture(TextureInfo texture) {
		material.removeTexture(texture);
	}

	public void addChild(BaseObject3D child) {
		children.add(child);
	}

	public List<BaseObject3D> getChildren() {
		return children;
	}

	/** A copy with its own placement and visibility that shares the geometry and the material. */
	@Override
	public BaseObject3D clone() {
		try {
			BaseObject3D copy = (BaseObject3D) super.clone();
			copy.lights = new ArrayList<>(lights);
			copy.children = new ArrayList<>();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
