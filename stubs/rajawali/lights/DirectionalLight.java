/* Stand-in for the Rajawali 3D engine's directional light: it lights nothing and keeps its direction. */
package rajawali.lights;

public class DirectionalLight extends ALight {
	private final float[] direction = new float[3];

	public DirectionalLight(float x, float y, float z) {
		setDirection(x, y, z);
	}

	public void setDirection(float x, float y, float z) {
		direction[0] = x;
		direction[1] = y;
		direction[2] = z;
	}
}
