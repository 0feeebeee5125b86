/* Stand-in for the Rajawali 3D engine's light base: it lights nothing and keeps its settings. */
package rajawali.lights;

public abstract class ALight {
	private float power = 1;
	private final float[] color = {1, 1, 1};

	public void setPower(float power) {
		this.power = power;
	}

	public void setColor(float r, float g, float b) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
	}
}
