/*
 * Stand-in for the Rajawali 3D engine's camera. It draws nothing: it keeps the view settings so
 * that they can be read back.
 */
package rajawali;

public class Camera {
	private final float[] position = new float[3];
	private final float[] lookAt = new float[3];
	private float nearPlane = 1;
	private float farPlane = 120;
	private float fieldOfView = 45;

	public void setNearPlane(float nearPlane) {
		this.nearPlane = nearPlane;
	}

	public void setFarPlane(float farPlane) {
		this.farPlane = farPlane;
	}

	public void setPosition(float x, float y, float z) {
		position[0] = x;
		position[1] = y;
		position[2] = z;
	}

	public float[] getPosition() {
		return position.clone();
	}

	public void setLookAt(float x, float y, float z) {
		lookAt[0] = x;
		lookAt[1] = y;
		lookAt[2] = z;
	}

	public float[] getLookAt() {
		return lookAt.clone();
	}

	public void setFieldOfView(float fieldOfView) {
		this.fieldOfView = fieldOfView;
	}

	public float getFieldOfView() {
		return fieldOfView;
	}

	/** Nothing is drawn, so no projection is built. */
	public void setProjectionMatrix(int width, int height) {
	}
}
